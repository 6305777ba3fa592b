package callback

/**
 * The callback that [CoroutineBridge] hands to a call, and that callers pass where a
 * [ResultCallback] is taken.
 */
interface Callback<T> : ResultCallback<T>
