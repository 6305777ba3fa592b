/*
 * Declares a phone-number validity check and a conversion to national form.
 */
package app.phone;

public interface PhoneNumberValidator {
    boolean isPhoneNumberValid(String phone, String countryCode);

    String transformToNationalNumber(String phone, String countryCode, String default_);
}
