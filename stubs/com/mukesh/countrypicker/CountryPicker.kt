// Stand-in for CountryPicker of the country-picker-android library (not served by any registry):
// the countries a phone number may come from and a dialog to pick one. The countries and their
// dialling codes come from libphonenumber (a served dependency), names from the device's locale;
// the dialog is a plain list dialog that hands the chosen country to the listener.
package com.mukesh.countrypicker

import android.content.Context
import android.telephony.TelephonyManager
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

class CountryPicker private constructor(
    private val context: Context,
    @StyleRes private val style: Int,
    private val listener: ((Country) -> Unit)?
) {

    private val countries: List<Country> by lazy {
        val util = PhoneNumberUtil.createInstance(context)
        util.supportedRegions.map {
            Country(Locale("", it).displayCountry, it, "+${util.getCountryCodeForRegion(it)}", android.R.drawable.ic_dialog_map)
        }.sortedBy { it.name }
    }

    /** Throws NoSuchElementException for a code that is no country's. */
    fun getCountryByIso(isoCode: String): Country = countries.first { it.isoCode.equals(isoCode, ignoreCase = true) }

    fun getCountryByLocale(locale: Locale): Country = getCountryByIso(locale.country)

    fun getCountryFromSIM(): Country? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephony?.simCountryIso?.takeIf { it.isNotEmpty() }?.let { iso -> countries.find { it.isoCode.equals(iso, ignoreCase = true) } }
    }

    fun showDialog(activity: AppCompatActivity) {
        lateinit var dialog: AlertDialog
        val builder = if (style != 0) AlertDialog.Builder(activity, style) else AlertDialog.Builder(activity)
        dialog = builder
            .setItems(countries.map { "${it.name} (${it.dialCode})" }.toTypedArray()) { _, which ->
                listener?.invoke(countries[which])
                dialog.dismiss()
            }
            .create()
        dialog.show()
    }

    class Builder {
        private var context: Context? = null
        private var style = 0
        private var listener: ((Country) -> Unit)? = null

        fun with(context: Context) = apply { this.context = context }

        fun style(@StyleRes style: Int) = apply { this.style = style }

        fun listener(listener: (Country) -> Unit) = apply { this.listener = listener }

        fun build() = CountryPicker(context!!, style, listener)
    }
}
