/*
 * Shows the read-more content as a bottom sheet that its close button dismisses. The binding is
 * held only while the view exists, and setupViews wires the button once onViewCreated runs.
 */
package solvomex.features.installation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SplitPlateReadMoreBinding
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment

class SplitPlateReadMoreDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that span.
     */
    private var binding: SplitPlateReadMoreBinding? = null

    companion object {
        fun newInstance(): SplitPlateReadMoreDialogFragment {
            return SplitPlateReadMoreDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SplitPlateReadMoreBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the sheet does not keep its views after they are destroyed.
        binding = null
    }

    private fun setupViews() {
        setupCloseButton()
    }

    private fun setupCloseButton() {
        getBinding().closeButton.setOnClickListener(::onCloseClicked)
    }

    private fun getBinding(): SplitPlateReadMoreBinding {
        return binding!!
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
