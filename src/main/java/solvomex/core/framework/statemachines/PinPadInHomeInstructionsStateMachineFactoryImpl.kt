/*
 * Builds the state machine for a linear, step-by-step instructions flow: Introduction, StepOne,
 * StepTwo, StepThree, SafePinCodes, StepFour, then End. Each state advances on its forward button
 * event and, from StepOne onward, returns one step on its back event. Every transition carries a
 * side effect named after the event that caused it. Callers see the flow only through the two
 * callbacks, which run after each accepted event, first with the new state and then with the side
 * effect.
 */
package solvomex.core.framework.statemachines

import com.tinder.StateMachine

class PinPadInHomeInstructionsStateMachineFactoryImpl : PinPadInHomeInstructionsStateMachineFactory {

    /**
     * Returns a new machine on each call. Building it invokes neither callback, so the caller must
     * render the initial state itself.
     */
    override fun create(
        initialState: PinPadInHomeInstructionsStateMachineFactory.State,
        handleCurrentState: (PinPadInHomeInstructionsStateMachineFactory.State) -> Unit,
        handleCurrentSideEffect: (PinPadInHomeInstructionsStateMachineFactory.SideEffect) -> Unit
    ): StateMachine<PinPadInHomeInstructionsStateMachineFactory.State, PinPadInHomeInstructionsStateMachineFactory.Event, PinPadInHomeInstructionsStateMachineFactory.SideEffect> {
        return StateMachine.create<PinPadInHomeInstructionsStateMachineFactory.State, PinPadInHomeInstructionsStateMachineFactory.Event, PinPadInHomeInstructionsStateMachineFactory.SideEffect> {
            // Any State may be passed here, for example StepThree to resume mid-flow. From there
            // only StepThree's events are accepted.
            initialState(initialState)
            // Introduction handles only its forward event. A back event here is not handled, so it
            // causes no state change and no callback.
            state<PinPadInHomeInstructionsStateMachineFactory.State.Introduction> {
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnIntroductionButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepOne, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnIntroductionButtonPressed)
                }
            }
            state<PinPadInHomeInstructionsStateMachineFactory.State.StepOne> {
                // Worked case: in StepTwo, OnStepOneButtonPress is not handled, so nothing
                // happens. OnStepTwoBackButtonPress moves back to StepOne and emits
                // OnStepTwoBackButtonPressed.
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepOneButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepTwo, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepOneButtonPressed)
                }
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepOneBackButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.Introduction, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepOneBackButtonPressed)
                }
            }
            state<PinPadInHomeInstructionsStateMachineFactory.State.StepTwo> {
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepTwoButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepThree, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepTwoButtonPressed)
                }
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepTwoBackButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepOne, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepTwoBackButtonPressed)
                }
            }
            state<PinPadInHomeInstructionsStateMachineFactory.State.StepThree> {
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepThreeButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.SafePinCodes, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepThreeButtonPressed)
                }
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepThreeBackButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepTwo, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepThreeBackButtonPressed)
                }
            }
            // SafePinCodes sits between StepThree and StepFour, so back from StepFour lands here
            // and not on StepThree.
            state<PinPadInHomeInstructionsStateMachineFactory.State.SafePinCodes> {
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnSafePinCodesButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepFour, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnSafePinCodesButtonPressed)
                }
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnSafePinCodesBackButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.StepThree, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnSafePinCodesBackButtonPressed)
                }
            }
            state<PinPadInHomeInstructionsStateMachineFactory.State.StepFour> {
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepFourButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.End, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepFourButtonPressed)
                }
                on<PinPadInHomeInstructionsStateMachineFactory.Event.OnStepFourBackButtonPress> {
                    transitionTo(PinPadInHomeInstructionsStateMachineFactory.State.SafePinCodes, PinPadInHomeInstructionsStateMachineFactory.SideEffect.OnStepFourBackButtonPressed)
                }
            }
            // End declares no handlers, so the flow is terminal and every later event is ignored.
            state<PinPadInHomeInstructionsStateMachineFactory.State.End> { }
            onTransition {
                // Only valid transitions are forwarded; invalid ones are ignored
                when (it) {
                    is StateMachine.Transition.Valid -> {
                        // The new state is delivered before the side effect, so the side-effect
                        // handler can rely on the state already being handled.
                        handleCurrentState(it.toState)
                        // Every transitionTo in this machine supplies a side effect, so each valid
                        // transition has a non-null one here.
                        handleCurrentSideEffect.invoke(it.sideEffect!!)
                    }
                    else -> Unit
                }
            }
        }
    }
}
