/*
 * Names the backend environments and maps a flavour string to one of them.
 */
package solvomex.features.remoteconfig

enum class BackendEnvironment {
    PROD,
    DEV,
    STAGING,
    SANDBOX,
    UNKNOWN;

    companion object {
        /**
         * Matching ignores case, so "Prod" gives PROD, and any unlisted flavour gives UNKNOWN.
         */
        fun fromFlavour(flavour: String) = when (flavour.toLowerCase()) {
            "prod" -> PROD
            "dev" -> DEV
            "staging" -> STAGING
            "sandbox" -> SANDBOX
            else -> UNKNOWN
        }
    }
}
