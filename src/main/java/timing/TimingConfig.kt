package timing

/**
 * Lock-screen timing settings that applicationModule registers; the module's only call passes the
 * last value by position, so it keeps the tenth place. No code reads them yet.
 */
class TimingConfig(
    val unlockSymbolTimeoutMs: Long,
    val useReactiveConnect: Boolean,
    val screenEventHandlingTimeoutMs: Long,
    val eventsDrawerVisibilityTime: Long,
    val useUserWakeUp: Boolean,
    val useQuickUnlock: Boolean,
    val useQuickEventLoop: Boolean,
    val useNativeLockModeOnStartup: Boolean,
    val useQuickAutolock: Boolean,
    val configVersion: Int,
)
