/*
 * Stand-in for the country picker library (com.github.mukeshsolanki:country-picker-android), which
 * Maven Central does not serve: the Country record the app reads (ISO code, name, dial code, flag).
 */
package com.mukesh.countrypicker

/** A country: its ISO 3166 code ("GB"), its name, its dialling prefix ("+44") and its flag image. */
class Country(val code: String, val name: String, val dialCode: String, val flag: Int) {
    /** The ISO 3166 code, as [code]. */
    val isoCode: String get() = code
}
