/*
 * Stand-in for the country picker library (com.github.mukeshsolanki:country-picker-android), which
 * Maven Central does not serve: the picker the app builds, queries and shows. Countries are the
 * regions libphonenumber knows, named in the device language, with their dialling prefixes; every
 * flag is one plain placeholder image. The dialog is a plain list.
 */
package com.mukesh.countrypicker

import android.content.Context
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

/** Told of the country the user picks in the dialog. */
fun interface OnCountryPickerListener {
    fun onSelectCountry(country: Country)
}

class CountryPicker private constructor(
    private val context: Context,
    private val listener: OnCountryPickerListener?,
    private val style: Int,
) {
    /** All countries, sorted by name. */
    val allCountries: List<Country> by lazy {
        val phoneNumbers = PhoneNumberUtil.createInstance(context)
        phoneNumbers.supportedRegions
            .map { iso ->
                Country(iso, Locale("", iso).displayCountry, "+${phoneNumbers.getCountryCodeForRegion(iso)}", FLAG)
            }
            .sortedBy { it.name }
    }

    /** The country of the SIM card, or null without one. */
    fun getCountryFromSIM(): Country? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val iso = telephony?.simCountryIso
        return if (iso.isNullOrEmpty()) null else allCountries.firstOrNull { it.code.equals(iso, ignoreCase = true) }
    }

    /** The country of [locale]; throws IllegalArgumentException when the locale names none. */
    fun getCountryByLocale(locale: Locale): Country = getCountryByIso(locale.country)

    /** The country with ISO code [iso]; throws IllegalArgumentException for an unknown code. */
    fun getCountryByIso(iso: String): Country =
        allCountries.firstOrNull { it.code.equals(iso, ignoreCase = true) }
            ?: throw IllegalArgumentException("No country with ISO code '$iso'")

    /** Shows the countries in a dialog; the one picked goes to the listener. */
    fun showDialog(activity: AppCompatActivity) {
        val countries = allCountries
        AlertDialog.Builder(activity, style)
            .setItems(countries.map { "${it.name} (${it.dialCode})" }.toTypedArray()) { dialog, index ->
                dialog.dismiss()
                listener?.onSelectCountry(countries[index])
            }
            .show()
    }

    class Builder {
        private var context: Context? = null
        private var listener: OnCountryPickerListener? = null
        private var style: Int = 0

        fun with(context: Context) = apply { this.context = context }

        fun listener(listener: OnCountryPickerListener) = apply { this.listener = listener }

        fun style(style: Int) = apply { this.style = style }

        fun build() = CountryPicker(checkNotNull(context) { "with(context) comes before build()" }, listener, style)
    }

    private companion object {
        val FLAG = android.R.drawable.presence_online
    }
}
