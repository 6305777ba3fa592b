package threading

import kb.v_2

/**
 * mainThread and ioThread each delegate to a separate static accessor.
 */
class DefaultRxThreads : RxThreads {
    override fun mainThread(): v_2 = mb.a_2.a()
    override fun ioThread(): v_2 = tb.a_2.c()
}
