@file:JvmName("CoroutineStarter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs [block] in the calling thread with the thread context of [completion] installed,
 * then resumes [completion] with the result unless the block suspended.
 */
fun <T> startCoroutineCancellable(block: suspend () -> T, completion: Continuation<T>) {
  // Debug probes may wrap completion, so every resume below must go through actualCompletion, not
  // completion.
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    val context = completion.context
    // Thread context elements apply only while the block runs synchronously; finally restores them
    // even on a throw, before completion is resumed.
    val oldValue = updateThreadContext(context, null)
    try {
      block.startCoroutineUninterceptedOrReturn(actualCompletion)
    } finally {
      restoreThreadContext(context, oldValue)
    }
  } catch (e: Throwable) {
    // An exception thrown before the first suspension goes to the continuation instead of the
    // caller, so the caller never sees it thrown.
    actualCompletion.resumeWith(Result.failure(e))
    return
  }
  // COROUTINE_SUSPENDED means the block will resume the continuation itself later; resuming here
  // too would complete it twice.
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(value as T))
  }
}

/**
 * Runs [block] on [receiver] in the calling thread with the thread context of [completion] installed,
 * then resumes [completion] with the result unless the block suspended.
 */
fun <R, T> startCoroutineCancellableWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    val context = completion.context
    val oldValue = updateThreadContext(context, null)
    try {
      block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    } finally {
      restoreThreadContext(context, oldValue)
    }
  } catch (e: Throwable) {
    actualCompletion.resumeWith(Result.failure(e))
    return
  }
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(value as T))
  }
}

/** Runs [block] in the calling thread and resumes [completion] with the result unless the block suspended. */
fun <T> startCoroutineUndispatched(block: suspend () -> T, completion: Continuation<T>) {
  // Unlike the cancellable variants, the thread context of completion is never installed here.
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    block.startCoroutineUninterceptedOrReturn(actualCompletion)
  } catch (e: Throwable) {
    actualCompletion.resumeWith(Result.failure(e))
    return
  }
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(value as T))
  }
}

/** Runs [block] on [receiver] in the calling thread and resumes [completion] with the result unless the block suspended. */
fun <R, T> startCoroutineUndispatchedWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
  } catch (e: Throwable) {
    actualCompletion.resumeWith(Result.failure(e))
    return
  }
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(value as T))
  }
}

/**
 * Calls [block] on [receiver] with [scope] as its continuation and completes [scope] with the result.
 * An exception thrown by [block] is mapped into a [CompletedExceptionally].
 * Returns [COROUTINE_SUSPENDED] if the block suspended or the scope waits for children;
 * throws the cause if the scope completed exceptionally.
 */
fun <T, R> invokeInScope(
  scope: ScopeCoroutine<in T>,
  receiver: R,
  block: suspend R.() -> T
): Any? {
  val result: Any? = try {
    // The scope is the block's continuation, so a block that suspends later completes the scope
    // directly.
    block.startCoroutineUninterceptedOrReturn(receiver, scope)
  } catch (e: Throwable) {
    // A synchronous throw becomes a state, so the scope decides the outcome just as for a normal
    // result.
    CompletedExceptionally(e)
  }
  if (result === COROUTINE_SUSPENDED) {
    return COROUTINE_SUSPENDED
  }
  // With children still active the scope finishes later on its own, so the caller must suspend.
  val state = scope.makeCompletingOnce(result)
  if (state === COMPLETING_WAITING_CHILDREN) {
    return COROUTINE_SUSPENDED
  }
  if (state is CompletedExceptionally) {
    val cause = state.cause
    val uCont = scope.uCont
    // Stack trace recovery, when enabled, ties the cause to the caller's frame.
    throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(cause, uCont) else cause
  }
  // Strips any internal wrapper from the final state before returning it.
  return state.unboxState()
}

/**
 * Like [invokeInScope], but a [TimeoutCancellationException] raised for [scope] itself is not rethrown:
 * the block's own result is returned instead, unless the block itself failed, in which case its cause is thrown.
 */
fun <T, R> invokeInScopeWithTimeout(
  scope: ScopeCoroutine<in T>,
  receiver: R,
  block: suspend R.() -> T
): Any? {
  var result: Any? = try {
    block.startCoroutineUninterceptedOrReturn(receiver, scope)
  } catch (e: Throwable) {
    CompletedExceptionally(e)
  }
  if (result === COROUTINE_SUSPENDED) {
    result = COROUTINE_SUSPENDED
  } else {
    val state = scope.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
      result = COROUTINE_SUSPENDED
    } else if (state is CompletedExceptionally) {
      val cause = state.cause
      // Only a timeout raised for this very scope is absorbed; a timeout from another scope or any
      // other error is rethrown.
      if (cause !is TimeoutCancellationException || cause.coroutine !== scope) {
        val uCont = scope.uCont
        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(cause, uCont) else cause
      }
      // After this scope's own timeout, a synchronous failure of the block wins over the timeout.
      if (result is CompletedExceptionally) {
        val blockCause = result.cause
        val uCont = scope.uCont
        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(blockCause, uCont) else blockCause
      }
    } else {
      result = state.unboxState()
    }
  }
  // After this scope's own timeout, this is the block's result as it was returned, not unboxed.
  return result
}
