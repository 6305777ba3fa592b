package packet

/** The category and action bytes a packet's arguments start with. */
data class PacketHeader(val category: Int, val action: Int)
