/*
 * Stores and reads a lock's access keys and command lists in GluetoothDatabase, keyed by the
 * device serial number, and wraps each call in RxJava types so callers choose when and where it
 * runs. Reads map database entities into LockKey and LockCommand and log any failure. Writes map
 * them back, and keys are always saved as unconsumed. A key is later marked as used through
 * consumeKey, and countKeys and observeKeyCount report only unconsumed keys. deleteLock clears
 * both tables for one lock inside a single transaction.
 */
package lockstore

import android.annotation.SuppressLint
import logging.Logger
import lockmodel.Device
import lockmodel.LockCommand
import lockmodel.LockId
import lockmodel.LockKey
import fennezo.gluetooth.sdk.database.AccessKeyEntity
import fennezo.gluetooth.sdk.database.CommandListEntity
import fennezo.gluetooth.sdk.database.GluetoothDatabase
import fennezo.gluetooth.sdk.domain.CacheSize
import java.util.UUID
import io.reactivex.Single as AsyncResult
import io.reactivex.Completable
import io.reactivex.Flowable
class LocalKeyDataSource(
    private val database: GluetoothDatabase,
    private val cacheSize: CacheSize
) {

    @SuppressLint("TimberArgCount")
    fun getKeysFor(device: Device): AsyncResult<List<LockKey>> {
        Logger.debug("getKeysFor: ${device.serialNumber.value} | id: ${device.id.uuid}")
        // Each stored lockId is parsed with UUID.fromString, so a malformed one throws inside map;
        // the Single then fails and doOnError logs it.
        return database.accessKeyDao().getUnconsumedKeys(device.serialNumber.value)
            .map { keys -> keys.map { LockKey(UUID.fromString(it.lockId), it.keyIndex, it.key) } }
            .doOnError { Logger.error(it, "Database error on: getListOfKeysFor: ${it.message}") }
    }

    @SuppressLint("TimberArgCount", "ThrowableNotAtBeginning")
    fun getCommandList(device: Device): AsyncResult<List<LockCommand>> {
        return database.commandListDao().getCommandLists(device.serialNumber.value)
            .map { commands ->
                commands.map { LockCommand(it.lockId, it.version, it.commandList) }
            }
            .doOnError {
                Logger.error(it, "LocalKeyProviderDataSource: getCommandList: ${it.message}")
            }
    }

    fun saveCommandList(serialNumber: String, lockCommandList: List<LockCommand>): Completable {
        // defer runs the insert only on subscription, on the subscriber's thread, and turns an
        // exception from the insert into an error signal instead of a throw.
        return Completable.defer {
            database.commandListDao().insertCommandLists(
                lockCommandList.map {
                    CommandListEntity(it.lockId, it.version, serialNumber, it.commandList)
                }
            )
            Completable.complete()
        }.doOnComplete {
            lockCommandList.forEach { command ->
                Logger.debug("Database keyprovider saving commandList of $serialNumber: version: [${command.version}]")
            }
        }
    }

    fun saveKeys(serialNumber: String, lockKeyList: List<LockKey>): Completable {
        // lockKeyList must not be empty: last() throws NoSuchElementException here, at call time,
        // before any Completable is returned.
        Logger.debug("Going to insert into the database: ${lockKeyList.size} keys: $serialNumber | id: ${lockKeyList.last().lockId}")
        return database.accessKeyDao().insertKeys(
            lockKeyList.map {
                // New keys always start unconsumed, so they count toward countKeys and
                // observeKeyCount.
                AccessKeyEntity(
                    it.lockId.toString(),
                    it.keyIndex,
                    serialNumber,
                    it.key,
                    isConsumed = false
                )
            }
        )
            .doOnComplete {
                Logger.debug("Successfully inserted ${lockKeyList.size} keys: $serialNumber | id: ${lockKeyList.last().lockId}")
            }
    }

    fun countKeys(serialNumber: String): AsyncResult<Int> {
        return database.accessKeyDao().countUnconsumed(serialNumber)
    }

    fun observeKeyCount(serialNumber: String): Flowable<Int> {
        return database.accessKeyDao().observeCountUnconsumed(serialNumber)
    }

    fun deleteLock(lockId: LockId): Completable {
        return Completable.defer {
            // Both deletes share one transaction. setTransactionSuccessful before endTransaction
            // commits them together. If either delete throws, endTransaction runs without it, so
            // neither delete is kept, and the exception is emitted as the Completable's error.
            database.beginTransaction()
            try {
                database.commandListDao().deleteByLockId(lockId.uuid.toString())
                database.accessKeyDao().deleteByLockId(lockId.uuid.toString())
                database.setTransactionSuccessful()
                database.endTransaction()
                Completable.complete()
            } catch (e: Exception) {
                database.endTransaction()
                Completable.error(e)
            }
        }
    }

    fun consumeKey(device: Device, lockKey: LockKey): Completable {
        val accessKeyEntity = lockKey.let {
            AccessKeyEntity(
                it.lockId.toString(),
                it.keyIndex,
                device.serialNumber.value,
                it.key,
                isConsumed = true
            )
        }
        Logger.debug("Going to consume key with info: $accessKeyEntity")
        // Only the serial number and key index select the row to mark; the entity's other fields
        // serve just the log line above.
        return database.accessKeyDao().consumeKey(accessKeyEntity.lockSerialNumber, accessKeyEntity.keyIndex).doOnComplete {
            loadUnconsumedKeys(device)
        }
    }

    fun deleteLockAccesses(lockId: String): Completable = Completable.defer {
        // Only command lists are removed here; access keys for the lock stay in the database.
        database.commandListDao().deleteByLockId(lockId)
        Completable.complete()
    }.doOnComplete {
        Logger.debug("deleteLockAccesses()")
    }

    fun deleteKeys(device: Device): Completable {
        Logger.debug("deleteKeys: ${device.serialNumber.value}")
        return Completable.defer {
            // Keys are matched by the device's id UUID, not by the serial number that the read
            // methods use.
            database.accessKeyDao().deleteByLockId(device.id.uuid.toString())
            Completable.complete()
        }.doOnComplete {
            Logger.debug("deleted keys")
        }
    }

    private fun loadUnconsumedKeys(device: Device) {
        database.accessKeyDao().getUnconsumedKeys(device.serialNumber.value)
    }

    fun getCacheSize(): CacheSize {
        return cacheSize
    }
}
