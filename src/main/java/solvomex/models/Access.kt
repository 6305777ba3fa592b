/*
 * Models a user's role and optional access window, where a null accessLength means unlimited
 * access and either end of the window may be null.
 */
package solvomex.models

import java.util.Date

data class Access(val role: Role, val accessLength: AccessLength?) {

    val isUnlimited get() = accessLength == null

    enum class Role(val id: String) {
        OWNER("42aab7d6-7326-4f01-a254-8783d41271f2"),
        KEY_MANAGER("d85de7e2-5582-4a1f-9fc7-ffb3e2008e85"),
        STANDARD_USER("0da029b4-4b76-4c75-a16b-3f64619219da"),
        GUEST("37d01e2b-8a59-4d5b-9644-8fec0f06099d")
    }

    data class AccessLength(val startDate: Date?, val endDate: Date?)
}
