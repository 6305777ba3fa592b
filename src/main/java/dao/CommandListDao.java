/*
 * Declares the command-list store: insert a batch, fetch a lock's command list, and delete all
 * lists of a lock.
 */
package dao;

import java.util.List;

import fennezo.gluetooth.sdk.database.CommandListEntity;

import io.reactivex.Single;

public interface CommandListDao {

	void insertCommandLists(List<CommandListEntity> commandLists);

	Single<List<CommandListEntity>> getCommandLists(String serialNumber);

	void deleteByLockId(String lockId);
}
