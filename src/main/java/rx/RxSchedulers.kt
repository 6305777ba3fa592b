package rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.schedulers.Schedulers

/*
 * The device work runs on the io pool and its results arrive on the main thread.
 */

fun <T> Single<T>.applySingleSchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applyCompletableSchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.applyObservableSchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The error that caused [error], taken out of the wrappers RxJava puts around it (the first of a
 * composite, the cause of an undeliverable or unhandled error).
 */
fun unwrapError(error: Throwable): Throwable = when (error) {
    is CompositeException -> unwrapError(error.exceptions.first())
    is UndeliverableException, is OnErrorNotImplementedException -> error.cause?.let(::unwrapError) ?: error
    else -> error
}
