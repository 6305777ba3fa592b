/*
 * Wraps an int as an enum-style message whose companion turns raw values back into instances.
 */
package obnerio.wkt

import obnerio.Message

data class NullValue(override val value: Int) : Message.Enum {
    companion object : Message.Enum.Companion<NullValue> {
        val nullValue: NullValue = NullValue(0)

        /**
         * Zero reuses the shared nullValue instance, and any other value gets a new wrapper.
         */
        override fun fromValue(value: Int): NullValue = when (value) {
            0 -> nullValue
            else -> NullValue(value)
        }
    }
}
