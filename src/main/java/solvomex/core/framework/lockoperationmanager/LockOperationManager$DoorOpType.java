package solvomex.core.framework.lockoperationmanager;

/**
 * Enumerates possible door operations
 */
public enum LockOperationManager$DoorOpType {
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
