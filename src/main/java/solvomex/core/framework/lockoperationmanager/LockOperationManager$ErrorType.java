package solvomex.core.framework.lockoperationmanager;

/**
 * Enumerates errors that can occur during lock operation
 */
public enum LockOperationManager$ErrorType {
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
