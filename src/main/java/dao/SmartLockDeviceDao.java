/*
 * Declares the lock-device store: insert one device, look one up by serial number, and update a
 * stored device.
 */
package dao;

import fennezo.gluetooth.sdk.database.SmartLockDeviceEntity;

import io.reactivex.Single;

public interface SmartLockDeviceDao {

	void insertSmartLock(SmartLockDeviceEntity smartLockDevice);

	Single<SmartLockDeviceEntity> getSmartLock(String serialNumber);

	void updateSmartLock(SmartLockDeviceEntity smartLock);
}
