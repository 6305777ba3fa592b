// Stand-in for the protocol-buffers runtime that the package obnerio mirrors (pbandk, not served by
// Maven Central). It declares only the types and members that src/main/java/obnerio and
// fennezo/protobuf name; nothing here defines a wire format, so the coders are left abstract.
package obnerio

interface Message<T : Message<T>> {
    interface Enum {
        val value: Int

        interface Companion<T : Enum> {
            fun fromValue(value: Int): T
        }
    }
}

interface Unmarshaller {
    fun readString(): String

    fun readInt32(): Int
}

// The marshaller.
interface c_2 {
    fun writeInt32(value: Int)
}

// The sizer.
interface f_2 {
    fun int32Size(value: Int): Int
}
