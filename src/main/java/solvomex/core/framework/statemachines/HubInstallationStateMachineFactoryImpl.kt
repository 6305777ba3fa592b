/*
 * Builds the hub installation flow as a Tinder StateMachine. The flow runs Start, HubCommunication
 * and BackendPolling, then goes either to HubLockPairing or straight to FinishedUnpaired, and from
 * HubLockPairing to FinishedPaired or FinishedUnpaired. Each finished state then leads to End.
 * Every accepted event moves exactly one step and carries a side effect. Callers send events
 * through the returned machine's transition call, and the two callbacks given to create report the
 * new state first and then the side effect.
 */
package solvomex.core.framework.statemachines

import com.tinder.StateMachine

class HubInstallationStateMachineFactoryImpl : HubInstallationStateMachineFactory {
    override fun create(
        initialState: HubInstallationStateMachineFactory.State,
        handleCurrentState: (HubInstallationStateMachineFactory.State) -> Unit,
        handleCurrentSideEffect: (HubInstallationStateMachineFactory.SideEffect?) -> Unit
    ): StateMachine<HubInstallationStateMachineFactory.State, HubInstallationStateMachineFactory.Event, HubInstallationStateMachineFactory.SideEffect> {
        return StateMachine.create {
            // Any state may be given here; starting in End leaves no event that can move the
            // machine.
            initialState(initialState)

            // An event not listed for the current state yields an Invalid transition and leaves
            // the state unchanged, so OnBackendPollingEnd sent while in Start does nothing.
            state<HubInstallationStateMachineFactory.State.Start> {
                on<HubInstallationStateMachineFactory.Event.OnHubConnect> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.HubCommunication,
                        HubInstallationStateMachineFactory.SideEffect.OnHubConnected
                    )
                }
            }

            state<HubInstallationStateMachineFactory.State.HubCommunication> {
                on<HubInstallationStateMachineFactory.Event.OnHubCommunicationEnd> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.BackendPolling,
                        HubInstallationStateMachineFactory.SideEffect.OnHubCommunicationEnded
                    )
                }
            }

            // This is the only branch before pairing: OnFinishUnpaired skips HubLockPairing and
            // goes directly to FinishedUnpaired with OnFinished.
            state<HubInstallationStateMachineFactory.State.BackendPolling> {
                on<HubInstallationStateMachineFactory.Event.OnBackendPollingEnd> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.HubLockPairing,
                        HubInstallationStateMachineFactory.SideEffect.OnBackendPollingEnded
                    )
                }
                on<HubInstallationStateMachineFactory.Event.OnFinishUnpaired> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.FinishedUnpaired,
                        HubInstallationStateMachineFactory.SideEffect.OnFinished
                    )
                }
            }

            // Both pairing outcomes reach a Finished state, but with distinct side effects, so
            // handlers can tell success from failure.
            state<HubInstallationStateMachineFactory.State.HubLockPairing> {
                on<HubInstallationStateMachineFactory.Event.OnHubLockPairingEnd> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.FinishedPaired,
                        HubInstallationStateMachineFactory.SideEffect.OnHubLockPairingEnded
                    )
                }
                on<HubInstallationStateMachineFactory.Event.OnHubLockPairingFailureEnd> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.FinishedUnpaired,
                        HubInstallationStateMachineFactory.SideEffect.OnHubLockPairingFailureEnded
                    )
                }
            }


            // Each finished state accepts only its matching end event, so OnEndUnpaired sent in
            // FinishedPaired is ignored.
            state<HubInstallationStateMachineFactory.State.FinishedPaired> {
                on<HubInstallationStateMachineFactory.Event.OnEndPaired> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.End,
                        HubInstallationStateMachineFactory.SideEffect.OnEndedPaired
                    )
                }
            }

            state<HubInstallationStateMachineFactory.State.FinishedUnpaired> {
                on<HubInstallationStateMachineFactory.Event.OnEndUnpaired> {
                    transitionTo(
                        HubInstallationStateMachineFactory.State.End,
                        HubInstallationStateMachineFactory.SideEffect.OnEndedUnpaired
                    )
                }
            }
            // End declares no handlers, so it is terminal: every later event is invalid and
            // neither callback fires.
            state<HubInstallationStateMachineFactory.State.End> {}

            // Only valid transitions are passed on to the handlers
            onTransition {
                val validTransition = it as? StateMachine.Transition.Valid ?: return@onTransition
                // The state is reported before the side effect, so the side-effect handler runs
                // after the state handler has seen the new state.
                handleCurrentState(validTransition.toState)
                // Every transition declared here supplies a side effect, but the library's Valid
                // transition types it as nullable, which the parameter type matches.
                handleCurrentSideEffect(validTransition.sideEffect)
            }
        }
    }
}
