package solvomex.core.framework.extensions

import xa.FirmwareVersion

/** The version as the backend keeps it: "major.minor", e.g. "2.5". */
fun FirmwareVersion.normalizeVersion(): String = "$major.$minor"
