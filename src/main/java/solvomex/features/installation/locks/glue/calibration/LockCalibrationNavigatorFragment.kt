/*
 * Acts as a pass-through screen: as soon as its view exists, it picks the calibration flow for the
 * lock from the serial number in its arguments and navigates there. Gen2 hardware goes to
 * toLockCalibration, Gen1 to toLockCalibrationV5 and legacy hardware to toLatchCalibration.
 * Unsupported hardware leaves through the back-press handling without calibrating. Each route
 * copies the lock id, serial number and skip-hub flag from this fragment's arguments into a new
 * Bundle.
 */
package solvomex.features.installation.locks.glue.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.NavigatorBinding
import fennezo.solvomex.R
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely

class LockCalibrationNavigatorFragment : BaseFragment() {

    private var _binding: NavigatorBinding? = null
    /**
     * The backing field is non-null only between onCreateView and onDestroyView, so reading
     * binding outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateToCalibrationStep()
    }

    /**
     * The serial number may be null here. It is handed to Config as is, and the resolver alone
     * decides the route.
     */
    private fun navigateToCalibrationStep() {
        when (RecalibrationStateResolver().resolveState(
            Config(requireArguments().getString("arg_lock_serial_number"))
        )) {
            LockRecalibrationState.Gen2Hardware -> navigateToLockCalibration()
            LockRecalibrationState.Gen1Hardware -> navigateToCalibrationV5()
            LockRecalibrationState.LegacyHardware -> navigateToLatchCalibration()
            LockRecalibrationState.UnsupportedHardware -> skipCalibration()
        }
    }

    /**
     * Unsupported hardware skips calibration by acting as if the user pressed back, so no
     * calibration destination is reached from here.
     */
    private fun skipCalibration() = handleBackPress()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NavigatorBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only the Gen1 route also forwards arg_is_lock_paired_with_hub. A missing int flag becomes 0,
     * and a missing string is copied as null.
     */
    private fun navigateToCalibrationV5() = findNavController().navigateSafely(
        R.id.toLockCalibrationV5,
        Bundle().apply {
            putString("arg_lock_id", requireArguments().getString("arg_lock_id"))
            putString(
                "arg_lock_serial_number",
                requireArguments().getString("arg_lock_serial_number")
            )
            putInt(
                "arg_should_skip_hub_installation",
                requireArguments().getInt("arg_should_skip_hub_installation", 0)
            )
            putInt(
                "arg_is_lock_paired_with_hub",
                requireArguments().getInt("arg_is_lock_paired_with_hub", 0)
            )
        },
        null,
        null
    )

    private fun navigateToLockCalibration() {
        findNavController().navigateSafely(
            R.id.toLockCalibration,
            Bundle().apply {
                putString("arg_lock_id", requireArguments().getString("arg_lock_id"))
                putString(
                    "arg_lock_serial_number",
                    requireArguments().getString("arg_lock_serial_number")
                )
                putInt(
                    "arg_should_skip_hub_installation",
                    requireArguments().getInt("arg_should_skip_hub_installation", 0)
                )
            },
            null,
            null
        )
    }

    /**
     * Carries the same three arguments as navigateToLockCalibration; only the destination differs.
     */
    private fun navigateToLatchCalibration() {
        findNavController().navigateSafely(
            R.id.toLatchCalibration,
            Bundle().apply {
                putString("arg_lock_id", requireArguments().getString("arg_lock_id"))
                putString(
                    "arg_lock_serial_number",
                    requireArguments().getString("arg_lock_serial_number")
                )
                putInt(
                    "arg_should_skip_hub_installation",
                    requireArguments().getInt("arg_should_skip_hub_installation", 0)
                )
            },
            null,
            null
        )
    }

    companion object
}
