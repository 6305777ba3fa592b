/*
 * Hosts a bottom-sheet dialog that pages through the steps for a StepsType. onCreate builds the
 * step list from BatteryStepsFactory, then onViewCreated fills a ViewPager2 with one
 * StepPageFragment per step and wires the buttons. The pages call back through HomeActionListener:
 * onRefresh advances one page, and onDoorSelected reports the finished type to the parent
 * StepsDialogListener and closes the dialog. The back button is shown only on pages after the
 * first.
 */
package solvomex.features.home

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.binding.StepsDialogBinding
import app.pager.ListFragmentStateAdapter
import app.resources2.ResourceProvider
import app.steps.BatteryStepsFactory
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.android.ext.android.inject
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment

class StepsDialogFragment : BaseBottomSheetDialogFragment(), HomeActionListener {

    private var binding: StepsDialogBinding? = null
    /**
     * Filled in onCreate, so it is ready before onViewCreated builds the pages; isValidStep reads
     * its size.
     */
    private lateinit var steps: List<BaseStepModel>
    private lateinit var adapter: ListFragmentStateAdapter
    private lateinit var pageListener: ViewPager2.OnPageChangeCallback
    private lateinit var stepsListener: StepsDialogListener
    private val stepsRepository by inject<ResourceProvider>()

    companion object {
        fun newInstance(type: StepsType) = StepsDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("type", type)
            }
        }
    }

    private fun loadSteps() {
        val stepsType = getStepsType()

        steps = BatteryStepsFactory.createSteps(
            stepsType,
            stepsRepository,
        )
    }

    private fun isBackAvailable(position: Int) =
        position > 0 && isValidStep(position)

    /**
     * True for 0 through steps.size - 1; with 3 steps, -1 and 3 are rejected.
     */
    private fun isValidStep(position: Int) =
        position > -1 && position < steps.size

    private fun getStepsType(): StepsType =
        requireArguments().getParcelable<Parcelable>("type") as StepsType

    private fun setupListeners() {
        getBinding().closeButton.setOnClickListener {
            dismiss()
        }

        getBinding().backButton.setOnClickListener {
            dismiss()
        }

        // Replaces the listener set just above
        getBinding().backButton.setOnClickListener {
            // Moves to the previous page; goToStep ignores position -1 from the first page.
            goToStep(getBinding().viewPager.currentItem - 1)
        }

        pageListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Keeps the back button's visibility in step with swipes as well as button taps.
                updateBackButton(position)
            }
        }

        getBinding().viewPager.registerOnPageChangeCallback(pageListener)
    }

    private fun populateSteps() {
        adapter.setFragments(
            steps.map {
                when (it) {
                    is BaseStepModel.SimpleStepModel ->
                        StepPageFragment.newInstance(it)
                }
            },
        )

        with(getBinding()) {
            pageIndicator.setViewPager(viewPager)
            // Paired with the unregister in onDestroyView.
            adapter.registerAdapterDataObserver(pageIndicator.adapterDataObserver)
        }
    }

    private fun setupPager() {
        adapter = ListFragmentStateAdapter(this)

        getBinding().viewPager.adapter = adapter
    }

    private fun updateBackButton(position: Int) {
        if (isBackAvailable(position)) {
            getBinding().backButton.show()
        } else {
            getBinding().backButton.hide()
        }
    }

    private fun goToStep(position: Int) {
        if (isValidStep(position)) {
            getBinding().viewPager.setCurrentItem(position)
        }

        // Runs even when the position is rejected: on the last of 3 pages, onRefresh passes 3, the
        // pager stays put and the back button is hidden.
        updateBackButton(position)
    }

    private fun getBinding() = binding!!

    interface StepsDialogListener {
        fun onStepsFinished(stepsType: StepsType)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs before binding is cleared, since getBinding throws once it is null.
        getBinding().viewPager.unregisterOnPageChangeCallback(pageListener)

        adapter.unregisterAdapterDataObserver(getBinding().pageIndicator.adapterDataObserver)

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: populateSteps needs the adapter from setupPager.
        setupPager()
        populateSteps()
        setupListeners()
    }

    override fun onDoorSelected() {
        // Reads the type again from the arguments, the same value loadSteps used.
        stepsListener.onStepsFinished(getStepsType())
        dismiss()
    }

    override fun onRefresh() {
        goToStep(getBinding().viewPager.currentItem + 1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The dialog must be shown by a fragment that implements StepsDialogListener; otherwise
        // attaching throws.
        stepsListener = parentFragment as? StepsDialogListener
            ?: throw RuntimeException("Parent does not implement interface ${StepsDialogListener::class.java}.")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.Widget_Glue_BottomSheet_Transparent)

        loadSteps()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = StepsDialogBinding.inflate(inflater, container, false)

        return getBinding().root
    }
}
