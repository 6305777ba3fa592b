package model

/** The server's id of a remote operation it started. */
data class LockOperationResponse(val id: String)
