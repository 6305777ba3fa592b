package lockdata

import lockmodel.LockCommand
import lockmodel.LockKey

/** What a log-in needs: the next access key and the current command list. */
data class LockData(val lockKey: LockKey, val lockCommandList: LockCommand)
