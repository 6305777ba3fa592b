package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the view models launch on: the main thread for the screen, io for the data
 * calls. getIoDispatcher() and the io property are the callers' other names for io().
 */
class CoroutineDispatcherProvider {
    fun main(): CoroutineDispatcher = Dispatchers.Main

    fun io(): CoroutineDispatcher = Dispatchers.IO

    val io: CoroutineDispatcher get() = io()

    fun getIoDispatcher(): CoroutineDispatcher = io()
}
