package solvomex.core.framework.statemachines

import com.tinder.StateMachine

/**
 * StateMachineFactory for the Hub installation
 */
interface HubInstallationStateMachineFactory {
    /**
     * Every state, event and side effect is a singleton object, so they compare by identity and a
     * when over them can be exhaustive.
     */
    sealed class State {
        object Start : State()
        object HubCommunication : State()
        object BackendPolling : State()
        object HubLockPairing : State()
        object FinishedUnpaired: State()
        object FinishedPaired: State()
        object End : State()
    }

    /**
     * Events carry no data, so anything a step needs must be held outside the machine.
     */
    sealed class Event {
        object OnHubConnect : Event()
        object OnHubCommunicationEnd : Event()
        object OnBackendPollingEnd : Event()

        object OnFinishUnpaired : Event()
        object OnHubLockPairingEnd : Event()
        object OnHubLockPairingFailureEnd : Event()

        object OnEndPaired : Event()
        object OnEndUnpaired : Event()
    }

    /**
     * onSideEffect may receive null, so handlers must accept it.
     */
    sealed class SideEffect {
        object OnHubConnected : SideEffect()
        object OnHubCommunicationEnded : SideEffect()
        object OnBackendPollingEnded : SideEffect()
        object OnFinished: SideEffect()
        object OnHubLockPairingEnded : SideEffect()
        object OnHubLockPairingFailureEnded : SideEffect()
        object OnEndedPaired : SideEffect()
        object OnEndedUnpaired : SideEffect()
    }

    /**
     * Creates Hub Installation StateMachine
     *
     * @param initialState - initial state of the state machine
     * @param onState - callback when the state changes
     * @param onSideEffect - callback with the side effect of a transition
     */

    fun create(
        initialState: State,
        onState: (State) -> Unit = {},
        onSideEffect: (SideEffect?) -> Unit = {}
    ): StateMachine<State, Event, SideEffect>
}
