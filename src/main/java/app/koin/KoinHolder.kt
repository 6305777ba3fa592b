package app.koin

import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

/**
 * Holds the single started instance of [KoinApplication]
 */
object KoinHolder {
    /**
     * Holds *the* single instance of [KoinApplication] held in this holder
     */
    private var application: KoinApplication? = null

    /**
     * Get the held instance of [KoinApplication]
     */
    @JvmStatic
    fun getApplication(): KoinApplication = checkNotNull(application) {
        "KoinApplication has not been started"
    }

    /**
     * Set the held instance of [KoinApplication], note, that this function will **throw if set
     * more than once in the lifetime of the process!**
     */
    @JvmStatic
    fun start(koinApplication: KoinApplication) {
        // A second start always throws, even with the same instance, and nothing here clears the
        // held application.
        if (application != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        else {
            // Stays held for the rest of the process.
            application = koinApplication
        }
    }
}
