/*
 * Models the status byte a lock or latch reports without a connection, split into bit flags. Lock
 * and Latch each wrap the raw byte, a nested Status decoded from it, and a timestamp. Status reads
 * one flag per bit position, 0 through 7. The lower five bits mean the same for both devices, and
 * the upper three differ by device. Latch.Status.resolveDoor combines those flags with a bolt
 * state passed in by the caller to produce a door state.
 */
package fennezo.gluetooth.sdk.domain.features.connectionless

import com.google.gson.annotations.Expose
import java.util.Date
import utils.bitIsOn

sealed class ConnectionlessStatus(private var value: Byte) {

    abstract val rawValue: Byte

    data class Lock(
        override var rawValue: Byte,
        private val status: Status,
        private val timestamp: Date) : ConnectionlessStatus(rawValue) {

        class Status (rawValue : Byte) {
            /**
             * toInt sign-extends, so a byte with bit 7 set, such as 0x80 read as -128, still has
             * bit 7 on in the Int.
             */
            private val rawValue: Int = rawValue.toInt()

            val bleOperation: Boolean = this.rawValue.bitIsOn(0) //BLE operation
            val manualOperation: Boolean = this.rawValue.bitIsOn(1) //Manual operation
            val boltRetracted: Boolean = this.rawValue.bitIsOn(2) //isBoltRetracted
            val doorOpen: Boolean = this.rawValue.bitIsOn(3) //isDoorOpen
            val events: Boolean = this.rawValue.bitIsOn(4) //eventsExist
            val special1: Boolean = this.rawValue.bitIsOn(5)
            val special2: Boolean = this.rawValue.bitIsOn(6)
            val special3: Boolean = this.rawValue.bitIsOn(7)

            enum class Door {
                LOCKED,
                UNLOCKED
            }

            override fun toString(): String =
                "Status(bleOperation=$bleOperation, manualOperation=$manualOperation, boltRetracted=$boltRetracted, doorOpen=$doorOpen, events=$events, special1=$special1, special2=$special2, special3=$special3)"
        }

   override fun toString(): String =
        "Lock(statusRawValue=${rawValue.toInt()}, status=$status, timestamp=$timestamp)"
}

    data class Latch(
        @Expose(serialize = false)
        override var rawValue: Byte,
        @Expose(serialize = true)
        val status: Status,
        @Expose(serialize = false)
        private val timestamp: Date): ConnectionlessStatus(rawValue) {

        class Status(rawValue: Byte) {

            private val rawValue: Int = rawValue.toInt()

            val bleOperation: Boolean = this.rawValue.bitIsOn(0) //BLE operation
            val manualOperation: Boolean = this.rawValue.bitIsOn(1) //Manual operation
            val boltRetracted: Boolean = this.rawValue.bitIsOn(2) //isBoltRetracted
            val doorOpen: Boolean = this.rawValue.bitIsOn(3) //isDoorOpen
            val events: Boolean = this.rawValue.bitIsOn(4) //eventsExist
            val latched : Boolean = this.rawValue.bitIsOn(5)
            val clutchEngaged : Boolean = this.rawValue.bitIsOn(6)
            val clutchDisengaged : Boolean = this.rawValue.bitIsOn(7)

            enum class Door {
                LATCHED,
                LOCKED,
                OPEN,
                UNKNOWN
            }

            /**
             * Uses the argument, not this status's own boltRetracted bit. For example, bit 5 set
             * gives LATCHED, and a zero byte with false gives LOCKED. 0x80 with false gives OPEN,
             * and any unlatched byte with true gives UNKNOWN.
             */
            fun resolveDoor(boltRetracted: Boolean): Door {
                // The local shadows the property and is true when bit 7 is off.
                val clutchDisengaged = !clutchDisengaged

                return when {
                    latched -> Door.LATCHED

                    clutchDisengaged && !boltRetracted -> Door.LOCKED

                    !clutchDisengaged && !boltRetracted -> Door.OPEN

                    else -> Door.UNKNOWN
                }
            }

            override fun toString(): String =
                "Status(bleOperation=$bleOperation, manualOperation=$manualOperation, boltRetracted=$boltRetracted, doorOpen=$doorOpen, events=$events, latched=$latched, clutchEngaged=$clutchEngaged, clutchDisengaged=$clutchDisengaged)"

        }


    override fun toString(): String =
        "Latch(statusRawValue=${rawValue.toInt()}, status=$status, timestamp=$timestamp)"

    }
}
