package dao;

/**
 * Base of the SmartLockDeviceDao proxy, which holds the type converters the DAO needs (none).
 */
public abstract class SmartLockDeviceDaoBase {
}
