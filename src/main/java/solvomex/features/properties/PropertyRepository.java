/*
 * Suspending data contract for properties: fetch all or one, rename, change address and postcode,
 * and create. Each method takes a Kotlin Continuation and returns Object, which under Kotlin's
 * suspend-function convention is either the result or the suspension marker.
 */
package solvomex.features.properties;

public interface PropertyRepository {
    
    /**
     * Resumes with a c_2 wrapping lists of Property, not a plain list.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object getAllProperties(@org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super kotlinx.coroutines.flow.c_2<? extends java.util.List<app.lock.model.Property>>> continuation);
    
    /**
     * Get property by id
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object getPropertyById(@org.jetbrains.annotations.NotNull
    java.lang.String id, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super app.lock.model.Property> continuation);
    
    /**
     * Update a property name
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object updatePropertyName(@org.jetbrains.annotations.NotNull
    java.lang.String propertyId, @org.jetbrains.annotations.Nullable
    java.lang.String name, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
    
    /**
     * Update postcode
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object updatePropertyPostcode(@org.jetbrains.annotations.NotNull
    java.lang.String propertyId, @org.jetbrains.annotations.Nullable
    java.lang.String addressLineOne, @org.jetbrains.annotations.Nullable
    java.lang.String postcode, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
    
    /**
     * Every input is nullable here, unlike the update methods whose propertyId is required; the
     * created Property comes back through the continuation.
     */
    @org.jetbrains.annotations.Nullable
    public java.lang.Object createProperty(@org.jetbrains.annotations.Nullable
    java.lang.String name, @org.jetbrains.annotations.Nullable
    java.lang.String addressLineOne, @org.jetbrains.annotations.Nullable
    java.lang.String postcode, @org.jetbrains.annotations.NotNull
    kotlin.coroutines.Continuation<? super app.lock.model.Property> continuation);
}
