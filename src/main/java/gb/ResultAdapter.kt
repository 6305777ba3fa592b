package gb

import errors.toLockError
import io.reactivex.Single

/** Fails with the caller-facing GluetoothException instead of the raw BLE or lock error. */
fun <T> Single<T>.adaptResult(): Single<T> = onErrorResumeNext { e: Throwable -> Single.error(e.toLockError()) }
