/*
 * Turns JSON timestamp text into a UTC Date, picking a SimpleDateFormat pattern by string length
 * after a Z is removed; values of other lengths are logged, then parsed anyway.
 */
package solvomex.data.network

import android.annotation.SuppressLint
import logging.Logger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DateSerializer : JsonDeserializer<Date> {
    @SuppressLint("SimpleDateFormat")
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date {
        val date: Date
        // A null element becomes an empty string, whose length matches no case, so it reaches the
        // else branch.
        var dateString = json?.asString ?: ""
        // A Z anywhere in the value causes the last character to be dropped, not only a trailing
        // Z.
        if (dateString.contains('Z')) dateString = dateString.dropLast(1)

        val simpleFmt = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        val fmtWithoutMillis = "yyyy-MM-dd'T'HH:mm:ss"
        val fmtMillis = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"

        // The format is picked by the length of the value, ignoring the quote characters of the pattern.
        dateString.apply {
            date = when (length) {
                // With quotes removed, the patterns are 23, 19 and 26 characters long, matching
                // values with three fraction digits, none, or six.
                simpleFmt.replace("\'", "").length -> {
                    SimpleDateFormat(simpleFmt).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .parse(dateString)
                }

                fmtWithoutMillis.replace("\'", "").length -> {
                    SimpleDateFormat(fmtWithoutMillis).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.parse(dateString)
                }

                fmtMillis.replace("\'", "").length -> {
                    // Six fraction digits are cut to three, giving the 23-character form that the
                    // millisecond pattern reads.
                    SimpleDateFormat(simpleFmt).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .parse(dateString.dropLast(3))
                }

                else -> {
                    Logger.e("Error parsing date $dateString")
                    SimpleDateFormat(simpleFmt).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .parse(dateString)
                }
            }
        }
        return date
    }
}
