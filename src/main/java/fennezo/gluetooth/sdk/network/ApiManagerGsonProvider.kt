/*
 * Supplies a Gson with GsonBuilder defaults; each call builds a new instance.
 */
package fennezo.gluetooth.sdk.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object ApiManagerGsonProvider : () -> Gson {
    override fun invoke(): Gson = GsonBuilder().create()
}
