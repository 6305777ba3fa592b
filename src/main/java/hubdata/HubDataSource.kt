package hubdata

import hub.HubDetails
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

/** A hub the server registered: its id, key, MQTT broker, firmware and Wi-Fi address. */
data class HubCreated(
    val id: UUID,
    val hwKey: String,
    val brokerAddress: String,
    val firmwareVersion: String,
    val wifiMac: String,
)

/** The server side of hub setup. */
interface HubDataSource {
    fun getHubById(id: UUID): Single<HubDetails>

    fun createHub(serialNumber: String): Single<HubCreated>

    fun deleteHubById(id: UUID): Completable
}
