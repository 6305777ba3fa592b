package utils

/** True when bit [bit] (0 is the lowest) is set. */
fun Int.bitIsOn(bit: Int): Boolean = (this shr bit) and 1 == 1
