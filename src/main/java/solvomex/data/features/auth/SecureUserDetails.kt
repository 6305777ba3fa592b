/*
 * Keeps the user id and password in SecureStore under fixed keys, committing each change as soon
 * as it is made.
 */
package solvomex.data.features.auth

import securestore.SecureStore

class SecureUserDetails(private val seguro: SecureStore) {

    val userId: String
        get() {
            return seguro.getString(USER_ID)
        }

    val password: String
        get() {
            return seguro.getString(PASSWORD)
        }

    fun saveUserId(username: String) {
        seguro.Editor().putString(USER_ID, username).commit()
    }

    fun savePassword(password: String) {
        seguro.Editor().putString(PASSWORD, password).commit()
    }

    fun deleteData() {
        // Both entries are removed in a single commit.
        seguro.Editor().remove(USER_ID).remove(PASSWORD).commit()
    }

    companion object {
        private const val USER_ID = "USER_ID"
        private const val PASSWORD = "STUFF"
    }
}
