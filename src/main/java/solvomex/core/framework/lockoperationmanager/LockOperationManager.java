package solvomex.core.framework.lockoperationmanager;

/**
 * Holds the door operations the lock screen runs and the errors that stop one.
 */
public final class LockOperationManager {

    private LockOperationManager() {
    }

/**
 * Enumerates possible door operations
 */
public enum DoorOpType {
    /**
     * Represents Lock Operation
     */
    LOCK,
    /**
     * Represents Unlock Operation
     */
    UNLOCK,
    /**
     * Represents Latch Operation
     */
    LATCH,
    /**
     * Represents Unlatch Operation
     */
    UNLATCH
}

/**
 * Enumerates errors that can occur during lock operation
 */
public enum ErrorType {
    /**
     * Lack of permission to execute the operation.
     */
    NOT_ENOUGH_PERMISSIONS,

    /**
     * The bluetooth adapter is not enabled on the device
     */
    BLUETOOTH_IS_OFF,

    /**
     * The lock is out of range
     */
    OUT_OF_RANGE
}
}
