/*
 * Defines the states, events and side effects of a state machine for a step-by-step pin pad
 * in-home instructions flow, and binds them to the generic StateMachineFactory contract. The
 * states are Introduction, steps one to three, a safe pin codes screen, step four and End. Which
 * event moves between which states is left to implementations of create.
 */
package solvomex.core.framework.statemachines

interface PinPadInHomeInstructionsStateMachineFactory :
    StateMachineFactory<PinPadInHomeInstructionsStateMachineFactory.State, PinPadInHomeInstructionsStateMachineFactory.Event, PinPadInHomeInstructionsStateMachineFactory.SideEffect> {

    /**
     * Seven singleton states; being objects, each compares equal only to itself, so a when over
     * State can match them directly.
     */
    sealed class State {
        object Introduction : State()
        object StepOne : State()
        object StepTwo : State()
        object StepThree : State()
        object SafePinCodes : State()
        object StepFour : State()
        object End : State()
    }

    /**
     * Step one to step four and safe pin codes each have a forward and a back press event; the
     * introduction has only a forward one.
     */
    sealed class Event {
        object OnIntroductionButtonPress: Event()

        object OnStepOneButtonPress : Event()
        object OnStepTwoButtonPress : Event()
        object OnStepThreeButtonPress : Event()
        object OnSafePinCodesButtonPress : Event()
        object OnStepFourButtonPress : Event()

        object OnStepOneBackButtonPress : Event()
        object OnStepTwoBackButtonPress : Event()
        object OnStepThreeBackButtonPress : Event()
        object OnSafePinCodesBackButtonPress : Event()
        object OnStepFourBackButtonPress : Event()

    }

    /**
     * Matches Event one to one: every event has a side effect of the same name in past tense.
     */
    sealed class SideEffect {
        object OnIntroductionButtonPressed : SideEffect()

        object OnStepOneButtonPressed : SideEffect()
        object OnStepTwoButtonPressed : SideEffect()
        object OnStepThreeButtonPressed : SideEffect()
        object OnSafePinCodesButtonPressed : SideEffect()
        object OnStepFourButtonPressed : SideEffect()

        object OnStepOneBackButtonPressed : SideEffect()
        object OnStepTwoBackButtonPressed : SideEffect()
        object OnStepThreeBackButtonPressed : SideEffect()
        object OnSafePinCodesBackButtonPressed : SideEffect()
        object OnStepFourBackButtonPressed : SideEffect()
    }
}
