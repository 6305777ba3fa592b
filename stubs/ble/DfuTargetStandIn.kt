// Stand-in for a lock rebooted into its Nordic Secure DFU bootloader (the device itself is not
// rebuilt): it advertises the lock service as "DFGlue" to the stand-in radio, offers the Secure DFU GATT service
// (control point and packet characteristics) and answers the control-point requests the Nordic
// DFU library sends (select, create, receipt notifications, checksum, execute) from the bytes that
// reached it, keeping the executed init packet and firmware image. Once the host falls silent after
// an executed data object, it resets (the connection drops), as the bootloader does.
package stubs.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import xa.DeviceFilter
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.zip.CRC32
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DfuTargetStandIn(macAddress: String) : StandInDevice("DFGlue", macAddress, DeviceFilter.NATIVE.uuid) {
    companion object {
        val SERVICE: UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
        val CONTROL_POINT: UUID = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50")
        val PACKET: UUID = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50")
        private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val MAX_OBJECT_SIZE = 4096
    }

    /** The DFU service as a GATT client discovers it. */
    val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(BluetoothGattCharacteristic(CONTROL_POINT,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY, PERMISSION_WRITE).apply {
            addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        })
        addCharacteristic(BluetoothGattCharacteristic(PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, PERMISSION_WRITE))
    }

    /** Executed objects: the init packet (command) and the firmware image (data). */
    val initPacket = ByteArrayOutputStream()
    val firmware = ByteArrayOutputStream()

    private val received = mapOf(1 to ByteArrayOutputStream(), 2 to ByteArrayOutputStream())
    private var type = 1
    @Volatile private var requests = 0

    /** Not reached over the lock's own protocol: the bootloader speaks only Secure DFU over GATT. */
    override fun onWrite(characteristic: UUID, bytes: ByteArray, notify: (UUID, ByteArray) -> Unit) = Unit

    /** The radio: what crosses the link reaches the other side a moment later, in order, on its own thread. */
    private val air = Executors.newSingleThreadScheduledExecutor { Thread(it, "DfuTargetStandIn").apply { isDaemon = true } }

    private fun later(millis: Long = 5, action: () -> Unit) {
        air.schedule(action, millis, TimeUnit.MILLISECONDS)
    }

    /**
     * The link's side of a connection: the client's [callback] hears of each request later, as from
     * the Bluetooth stack; a write reaches this target first, and answers come as control-point notifications.
     */
    fun link(callback: BluetoothGattCallback): BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = later { callback.onConnectionStateChange(gatt, status, newState) }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = later { callback.onServicesDiscovered(gatt, status) }
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = later { callback.onMtuChanged(gatt, mtu, status) }
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            later { callback.onDescriptorWrite(gatt, descriptor, status) }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value.copyOf()
            if (characteristic.uuid == PACKET) received.getValue(type).write(bytes)
            later { callback.onCharacteristicWrite(gatt, characteristic, status) }
            if (characteristic.uuid != CONTROL_POINT) return
            val response = byteArrayOf(0x60, bytes[0], 0x01) + answer(bytes)
            later {
                characteristic.value = response
                callback.onCharacteristicChanged(gatt, characteristic)
            }
            if (bytes[0] == 0x04.toByte() && type == 2) {
                val seen = requests
                later(500) { if (requests == seen) callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED) }
            }
        }
    }

    private fun answer(request: ByteArray): ByteArray {
        requests++
        return when (request[0].toInt()) {
            0x06 -> { // select: max object size, then offset and CRC of what the object type holds
                type = request[1].toInt()
                le(MAX_OBJECT_SIZE) + checksum()
            }
            0x01 -> { // create: a command object replaces the last one, data objects follow each other
                type = request[1].toInt()
                if (type == 1) received.getValue(1).reset()
                ByteArray(0)
            }
            0x03 -> checksum()
            0x04 -> { // execute: what was received becomes the init packet or the firmware
                val target = if (type == 1) initPacket else firmware
                target.reset(); target.write(received.getValue(type).toByteArray())
                ByteArray(0)
            }
            else -> ByteArray(0) // 0x02: packet receipt notifications, none needed
        }
    }

    private fun checksum(): ByteArray {
        val bytes = received.getValue(type).toByteArray()
        return le(bytes.size) + le(CRC32().apply { update(bytes) }.value.toInt())
    }

    private fun le(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
}
