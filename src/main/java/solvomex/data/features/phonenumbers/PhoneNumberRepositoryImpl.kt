package solvomex.data.features.phonenumbers

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import logging.Logger
import app.phone.PhoneNumberValidator

/**
 * A repository to handle the business logic of app phone number data and operations.
 */
class PhoneNumberRepositoryImpl(private val phoneNumberUtil: PhoneNumberUtil) : PhoneNumberValidator {

    /**
     * Returns whether the provided [phoneNumber] is a valid phone number for the provided [countryIsoCode]
     */
    override fun isPhoneNumberValid(phoneNumber: String, countryIsoCode: String): Boolean {
        // A number that fails to parse counts as invalid instead of throwing.
        return try {
            phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phoneNumber, countryIsoCode))
        } catch (e: Exception) {
            Logger.d(e)
            false
        }
    }

    /**
     * Returns national number portion of the provided [phoneNumber] for the provided [countryIsoCode],
     * and dial code [countryDialCode] of the country.
     */
    override fun transformToNationalNumber(
        phoneNumber: String,
        countryIsoCode: String,
        countryDialCode: String
    ): String? {
        // A parse failure returns null.
        return try {
            val number = phoneNumberUtil.parse(phoneNumber, countryIsoCode)
            // With countryDialCode "+49", E.164 "+4915123456789" becomes "15123456789".
            return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
                .replace(countryDialCode, "")
        } catch (e: Exception) {
            Logger.d(e)
            null
        }
    }
}
