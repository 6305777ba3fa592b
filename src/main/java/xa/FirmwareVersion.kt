package xa

/** A firmware version as major.minor, ordered numerically. */
data class FirmwareVersion(val major: Int, val minor: Int) : Comparable<FirmwareVersion> {
    override fun compareTo(other: FirmwareVersion): Int =
        compareValuesBy(this, other, FirmwareVersion::major, FirmwareVersion::minor)

    override fun toString(): String = "$major.$minor"

    companion object {
        /** "2.0" gives 2.0; a missing minor part counts as 0. */
        fun parse(s: String): FirmwareVersion {
            val parts = s.trim().split(".")
            return FirmwareVersion(parts[0].toInt(), parts.getOrNull(1)?.toInt() ?: 0)
        }
    }
}
