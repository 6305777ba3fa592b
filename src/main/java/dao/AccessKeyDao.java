/*
 * Declares the access-key store: batch insert, consuming one key, deleting a lock's keys, and
 * reading the unconsumed keys or their count, either once or as a live stream.
 */
package dao;

import java.util.List;

import fennezo.gluetooth.sdk.database.AccessKeyEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

public interface AccessKeyDao {

	Completable insertKeys(List<AccessKeyEntity> keys);

	Single<Integer> countUnconsumed(String serialNumber);

	void deleteByLockId(String lockId);

	Completable consumeKey(String serialNumber, int keyIndex);

	Flowable<Integer> observeCountUnconsumed(String serialNumber);

	Single<List<AccessKeyEntity>> getUnconsumedKeys(String serialNumber);
}
