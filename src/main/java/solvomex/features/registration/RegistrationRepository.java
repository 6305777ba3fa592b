/*
 * Suspending contract for account setup: register, start registration, update profile, activate,
 * and validate a phone number. Each call takes a Continuation and returns Object per Kotlin's
 * suspend-function convention.
 */
package solvomex.features.registration;

public interface RegistrationRepository {
    
    /**
     * Most profile fields are nullable, but locale is required; marketing consent is an int while
     * the terms, privacy and newsletter consents are booleans.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object registerUser(@org.jetbrains.annotations.Nullable
    java.lang.String email, @org.jetbrains.annotations.Nullable
    java.lang.String password, @org.jetbrains.annotations.Nullable
    java.lang.String firstName, @org.jetbrains.annotations.Nullable
    java.lang.String lastName, @org.jetbrains.annotations.Nullable
    java.lang.String phoneNumber, @org.jetbrains.annotations.Nullable
    java.lang.String countryCode, @org.jetbrains.annotations.Nullable
    java.lang.String postcode, int marketingOptIn, boolean termsAccepted, boolean privacyAccepted, boolean newsletterAccepted, @org.jetbrains.annotations.NotNull
    java.lang.String locale, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
    
    /**
     * Takes no password and resumes with the updated Registration.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object updateUser(@org.jetbrains.annotations.Nullable
    java.lang.String email, @org.jetbrains.annotations.Nullable
    java.lang.String firstName, @org.jetbrains.annotations.Nullable
    java.lang.String lastName, @org.jetbrains.annotations.Nullable
    java.lang.String phoneNumber, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super app.lock.model.Registration> continuation);
    
    /**
     * Unlike registerUser, this resumes with a Registration rather than Unit.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object initRegistration(@org.jetbrains.annotations.Nullable
    java.lang.String email, @org.jetbrains.annotations.Nullable
    java.lang.String password, @org.jetbrains.annotations.Nullable
    java.lang.String firstName, @org.jetbrains.annotations.Nullable
    java.lang.String lastName, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super app.lock.model.Registration> continuation);
    
    /**
     * The token may be null; completion carries only Unit.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object activateUser(@org.jetbrains.annotations.Nullable
    java.lang.String authToken, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
    
    /**
     * Both phone and locale must be non-null; success yields only Unit.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object validatePhoneNumber(@org.jetbrains.annotations.NotNull
    java.lang.String phone, @org.jetbrains.annotations.NotNull
    java.lang.String locale, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
