package solvomex.data.network.interceptors

/**
 * Hands out the token that authorises calls to the backend.
 */
interface TokenProvider {
    fun getIdToken(): String

    /** Forgets the token held, so that the next call fetches a new one. */
    fun clear()
}
