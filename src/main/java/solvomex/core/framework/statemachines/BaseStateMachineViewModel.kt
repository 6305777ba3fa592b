/*
 * Links a factory-built state machine to single-event LiveData for the UI. Every state the machine
 * reports passes through handleCurrentState, which calls the overridable logState and then
 * updateUi. Side effects are passed on unchanged. initializeStateMachine must run before
 * transitionTo, or the lateinit stateMachine throws.
 */
package solvomex.core.framework.statemachines

import com.tinder.StateMachine
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

open class BaseStateMachineViewModel<S : Any, E : Any, SE : Any>(private val stateMachineFactory: StateMachineFactory<S, E, SE>) : FailureViewModel() {

    val stateMachineSideEffect = SingleEventLiveData<SE>()
    val stateMachineState = SingleEventLiveData<S>()

    lateinit var stateMachine: StateMachine<S, E, SE>

    open fun handleCurrentSideEffect(sideEffect: SE?) {
        stateMachineSideEffect.emit(sideEffect)
    }

    open fun handleCurrentState(state: S) {
        logState(state)
        updateUi(state)
    }

    open fun initializeStateMachine(initialState: S) {
        // The initial state is emitted here directly, before the machine exists to report any
        // state.
        stateMachineState.emit(initialState)
        stateMachine = stateMachineFactory.create(
            state = initialState,
            onState = this::handleCurrentState,
            onSideEffect = this::handleCurrentSideEffect
        )
    }

    open fun logState(state: S) {
        // nothing to do
    }

    open fun transitionTo(event: E) {
        stateMachine.transition(event)
    }

    open fun updateUi(state: S) {
        stateMachineState.emit(state)
    }
}
