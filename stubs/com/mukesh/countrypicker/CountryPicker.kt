/*
 * Stand-in for the country picker library (com.mukesh.countrypicker), which no registry here
 * serves: only the members the app calls. The countries are the platform's ISO list with their
 * names from Locale and their dial codes from libphonenumber; the dialog is a plain list.
 * Flags are not drawn (flag 0 shows no image); the dialog keeps the app's theme, not the style.
 */
package com.mukesh.countrypicker

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

/** A country: ISO 3166 alpha-2 code (upper case), name, dial code ("+44") and flag drawable. */
data class Country(val code: String, val name: String, val dialCode: String, val flag: Int = 0)

class CountryPicker private constructor(
    private val context: Context,
    private val listener: ((Country) -> Unit)?,
    private val style: Int,
) {
    private val countries: List<Country> by lazy {
        val phoneNumbers = PhoneNumberUtil.createInstance(context)
        Locale.getISOCountries().map { iso ->
            Country(iso, Locale("", iso).displayCountry, "+" + phoneNumbers.getCountryCodeForRegion(iso))
        }.sortedBy { it.name }
    }

    /** The country of the locale's region; throws when the locale names no known country. */
    fun getCountryByLocale(locale: Locale): Country = getCountryByISO(locale.country)
        ?: throw IllegalArgumentException("no country for locale $locale")

    fun getCountryByISO(iso: String): Country? = countries.firstOrNull { it.code.equals(iso, ignoreCase = true) }

    /** The country of the SIM card; a device without one (as here) gives null. */
    fun getCountryFromSIM(): Country? = null

    /** Lists the countries; the one tapped goes to the listener. */
    fun showDialog(activity: AppCompatActivity) {
        AlertDialog.Builder(activity)
            .setItems(countries.map { "${it.name} (${it.dialCode})" }.toTypedArray()) { dialog, which ->
                listener?.invoke(countries[which])
                dialog.dismiss()
            }
            .show()
    }

    class Builder {
        private var context: Context? = null
        private var listener: ((Country) -> Unit)? = null
        private var style: Int = 0

        fun with(context: Context) = apply { this.context = context }
        fun listener(listener: (Country) -> Unit) = apply { this.listener = listener }
        fun style(style: Int) = apply { this.style = style }
        fun build() = CountryPicker(context!!, listener, style)
    }
}
