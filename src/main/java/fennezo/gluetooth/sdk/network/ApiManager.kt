package fennezo.gluetooth.sdk.network

import android.content.Context

/** The SDK's network access; its cache lives in the context's cache directory. */
class ApiManager(val context: Context)
