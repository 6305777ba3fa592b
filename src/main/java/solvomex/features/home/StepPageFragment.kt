/*
 * Shows one step of a multi-step flow: the SimpleStepModel passed in the arguments fills the
 * title, body and button text, and a tap on the button is reported to the parent fragment.
 * onAttach resolves the listener before any click can arrive, and the view binding lives only
 * between onCreateView and onDestroyView.
 */
package solvomex.features.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SimpleStepBinding
import solvomex.core.framework.BaseFragment

class StepPageFragment : BaseFragment() {

    private var binding: SimpleStepBinding? = null
    private lateinit var listener: HomeActionListener

    /**
     * Throws outside the view's lifetime, when binding is null.
     */
    private fun getBinding() = binding!!

    private fun bindNextButton(model: BaseStepModel.SimpleStepModel) {
        getBinding().button.setOnClickListener {
            // First and middle steps move on to the next page, last step finishes the flow
            when (model.step) {
                0 -> listener.onRefresh()
                // Branches are checked in order, so with totalSteps of 1 the only step matches 0
                // and calls onRefresh rather than onDoorSelected.
                model.totalSteps - 1 -> listener.onDoorSelected()
                else -> listener.onRefresh()
            }
        }
    }

    private fun bindStep(model: BaseStepModel.SimpleStepModel) {
        with(getBinding()) {
            title.text = model.title
            body.text = model.body
            button.text = model.action
        }
    }

    companion object {
        fun newInstance(model: BaseStepModel.SimpleStepModel) = StepPageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("model", model)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val model = requireArguments().get("model") as BaseStepModel.SimpleStepModel

        bindStep(model)
        bindNextButton(model)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This fragment must be a child of a HomeActionListener, such as StepsDialogFragment;
        // otherwise attaching throws.
        listener = parentFragment as? HomeActionListener
            ?: throw RuntimeException("Parent does not implement interface ${HomeActionListener::class.java}.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SimpleStepBinding.inflate(inflater, container, false)

        return getBinding().root
    }
}
