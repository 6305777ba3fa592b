/*
 * Builds the ordered list of step models for a guided flow. Each step carries title, body and
 * call-to-action text looked up through the ResourceProvider. createSteps chooses the list by
 * StepsType and currently returns the two battery replacement steps.
 */
package app.steps

import app.resources2.ResourceProvider
import fennezo.solvomex.R
import solvomex.features.home.BaseStepModel
import solvomex.features.home.StepsType

object BatteryStepsFactory {

    /**
     * A new list is built and all strings are looked up again on every call, so nothing is cached
     * between calls.
     */
    private fun buildSteps(resourceProvider: ResourceProvider): List<BaseStepModel.SimpleStepModel> = arrayListOf(
        BaseStepModel.SimpleStepModel(
            0,
            2,
            resourceProvider.getString(R.string.replace_battery_step_1_title),
            resourceProvider.getString(R.string.replace_battery_step_1_body),
            resourceProvider.getString(R.string.replace_battery_step_1_cta)
        ),
        BaseStepModel.SimpleStepModel(
            1,
            2,
            resourceProvider.getString(R.string.replace_battery_step_2_title),
            resourceProvider.getString(R.string.replace_battery_step_2_body),
            resourceProvider.getString(R.string.replace_battery_step_2_cta)
        )
    )

    /**
     * The when expression must cover every StepsType, so a new type will not compile until it has
     * a branch here.
     */
    fun createSteps(type: StepsType, resourceProvider: ResourceProvider): List<BaseStepModel> = when (type) {
        StepsType.ReplaceBattery -> buildSteps(resourceProvider)
    }
}
