// Stand-in for Country of the country-picker-android library (not served by any registry): one
// country a phone number can belong to, with its ISO region code, its dialling code ("+44") and a
// flag image (a plain placeholder: the flag art is not had here).
package com.mukesh.countrypicker

data class Country(val name: String, val isoCode: String, val dialCode: String, val flag: Int) {
    /** The ISO region code under the name the property postcode screens read. */
    val code: String get() = isoCode

    /** The ISO region code and the dialling code under the names the profile's phone screen reads. */
    val regionCode: String get() = isoCode
    val dialingCode: String get() = dialCode
}
