package fennezo.gluetooth.sdk.v2

/** The lock needs the server's command list when it holds an older version. */
class CommandListVersionChecker {
    fun requiresUpdate(lockVersion: Int, serverVersion: Int): Boolean = lockVersion < serverVersion
}
