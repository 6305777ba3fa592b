package solvomex.core.framework.extensions

import kotlinx.coroutines.flow.Flow

/**
 * Hands each item of the flow to [block] in turn; returns when the flow completes.
 */
suspend fun <T> Flow<T>.collectFlow(block: suspend (T) -> Unit) = collect { block(it) }

@JvmName("collectFlowOf")
suspend fun <T> collectFlow(flow: Flow<T>, block: suspend (T) -> Unit) = flow.collectFlow(block)
