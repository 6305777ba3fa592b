/*
 * Provides string helpers for masking phone numbers, finding a region code with libphonenumber,
 * formatting byte counts in powers of 1000, splitting off a first word and truncating with an
 * ellipsis.
 */
package solvomex.core.framework.extensions

import android.content.Context
import android.text.TextUtils
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import utils.NullChecks

/**
 * Null or empty input gives ""; otherwise the first three characters are kept, so "5551234"
 * becomes "555 • • •".
 */
fun maskPhoneNumber(phoneNumber: String?): String {
    return if (NullChecks.isNullOrEmpty(phoneNumber)) {
        ""
    } else {
        phoneNumber?.take(3) + " • • •"
    }
}

fun String.parseCountryCode(context: Context): String {
    var countryCode: String
    val util = PhoneNumberUtil.createInstance(context)
    try {
        // With an empty default region only numbers written with a leading + parse, so
        // "+14155550100" yields "US"; a parse failure yields "".
        val number = util.parse(this, "")
        number.countryCode.toString()
        countryCode = util.getRegionCodeForCountryCode(number.countryCode)
    } catch (e: NumberParseException) {
        countryCode = ""
    }
    return countryCode
}

fun Long.formatByteSize(): String {
    if (this > -1000 && this < 1000) {
        return "$this B"
    }
    val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
    var bytes = this

    // The iterator starts at K and moves one unit per division, so 1500000 becomes 1500 and prints
    // "1.5 MB"; the 999950 bound keeps rounding from printing "1000.0 KB".
    while (bytes <= -999950 || bytes >= 999950) {
        bytes /= 1000
        ci.next()
    }
    return String.format("%.1f %cB", bytes / 1e3, ci.current())
}

fun String.splitFirstWord(): Pair<String, String> {
    // Splits on single spaces, so "Ana Maria Lopez" gives ("Ana", "Maria Lopez") and repeated
    // spaces leave empty pieces in the rest.
    val nameSplit = split(" ")

    return if (nameSplit.isEmpty()) {
        Pair("", "")
    } else if (nameSplit.size == 1) {
        Pair(nameSplit[0], "")
    } else {
        val firstName = nameSplit[0]
        val remainingNames = nameSplit.subList(1, nameSplit.size).joinToString(" ")
        Pair(firstName, remainingNames)
    }
}

fun String.truncateText(length: Int): String {
    var text = this

    // A string exactly as long as the limit is still cut, so "hello".truncateText(5) gives
    // "hello..."; a negative limit makes substring throw.
    if (!TextUtils.isEmpty(text) && text.length >= length) {
        text = text.substring(0, length)
        text += ("...")
    }
    return text
}
