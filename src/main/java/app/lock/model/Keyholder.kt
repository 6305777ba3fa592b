package app.lock.model

import solvomex.models.Access
import solvomex.models.Lock

/**
 * A user who holds access to doors. accessByLock maps each lock to the access held on it; the
 * mappers fill only the fields their source carries, so every other field stays null.
 */
data class Keyholder(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val iconUrl: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val admin: Boolean? = null,
    val accessByLock: Map<Lock, Access> = emptyMap(),
    val isCurrentUser: Boolean? = null,
)
