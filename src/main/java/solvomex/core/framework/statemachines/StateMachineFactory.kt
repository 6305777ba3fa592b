/*
 * Contract for building a Tinder StateMachine from a start state, with state and side-effect
 * callbacks that default to doing nothing.
 */
package solvomex.core.framework.statemachines

import com.tinder.StateMachine

interface StateMachineFactory<S: Any, E: Any, SE: Any> {
    fun create(
        state: S,
        onState: (S) -> Unit = { },
        onSideEffect: (SE) -> Unit = { }
    ): StateMachine<S, E, SE>
}
