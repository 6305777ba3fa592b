package stubs.ble

import android.content.Context
import com.polidea.rxandroidble2.RxBleClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Under Robolectric the app's RxBleClient.create(context) hands out the stand-in radio's client. */
@Implements(value = RxBleClient::class, isInAndroidSdk = false)
class ShadowRxBleClient {
    companion object {
        @JvmStatic
        @Implementation
        fun create(context: Context): RxBleClient = StandInRadio.client
    }
}
