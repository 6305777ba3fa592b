// Stand-in for Sematext's Logsene Android client (not served by any registry), which ships the app's
// log events to Sematext's log service. That service cannot be reached here, so each event is
// written to the device log under the tag "Logsene" instead.
package com.sematext.logseneandroid

import android.content.Context
import android.util.Log
import org.json.JSONObject

class Logsene(context: Context) {
    fun event(event: JSONObject) {
        Log.i("Logsene", event.toString())
    }
}
