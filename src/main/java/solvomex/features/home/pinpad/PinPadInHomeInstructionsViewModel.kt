/*
 * Binds BaseStateMachineViewModel to the pin pad instructions State, Event and SideEffect types
 * and passes the injected factory straight through; it adds no members.
 */
package solvomex.features.home.pinpad

import solvomex.core.framework.statemachines.BaseStateMachineViewModel
import solvomex.core.framework.statemachines.PinPadInHomeInstructionsStateMachineFactory

class PinPadInHomeInstructionsViewModel(
    stateMachineFactory: PinPadInHomeInstructionsStateMachineFactory
) : BaseStateMachineViewModel<PinPadInHomeInstructionsStateMachineFactory.State,
        PinPadInHomeInstructionsStateMachineFactory.Event,
        PinPadInHomeInstructionsStateMachineFactory.SideEffect>(stateMachineFactory)
