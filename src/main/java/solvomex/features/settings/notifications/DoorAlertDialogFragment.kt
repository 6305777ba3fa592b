/*
 * Shows a bottom-sheet door alert whose close and confirmation buttons both just dismiss it, after
 * which onDismiss runs the callback given to newInstance. onCreateView inflates the binding,
 * onViewCreated wires it up through setupViews, and onDestroyView clears it. So the binding may
 * only be read between those two calls. On API 21 and above, the header image gets rounded top
 * corners by clipping it to an outline.
 */
package solvomex.features.settings.notifications

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import app.binding.DoorAlertBinding
import java.io.Serializable
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment

class DoorAlertDialogFragment : BaseBottomSheetDialogFragment() {
    private var _binding: DoorAlertBinding? = null

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: (() -> Unit)? = null

    /**
     * Throws if read before onCreateView or after onDestroyView has set the backing field back to
     * null.
     */
    private val binding
        get() = _binding!!

    companion object {
        fun newInstance(
            onResult: () -> Unit = {}
        ): DoorAlertDialogFragment = DoorAlertDialogFragment().apply {
            // The callback is kept on the instance so it can be read back in onDismiss.
            resultCallback = onResult
        }
    }

    override fun onCreateView(
         inflater: LayoutInflater,
         container: ViewGroup?,
         savedInstanceState: Bundle?
    ): View? {

        _binding = DoorAlertBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs however the sheet closes, since both buttons only call dismiss and the
        // framework routes other closes here too.
        resultCallback?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }


    private fun setupViews() {
        binding.run {
            closeButton.setOnClickListener {
                dismiss()
            }

            confirmationButton.setOnClickListener {
                dismiss()
            }

            // This converts 16 dp to pixels with the system density, so a density of 2.0 gives a
            // radius of 32 px.
            val radius = 16 * Resources.getSystem().displayMetrics.density

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // The outline reaches below the view, so only the top corners are rounded
                smartAlertsImageView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        outline?.setRoundRect(
                            0,
                            0,
                            view!!.width,
                            (view.height + radius).toInt(),
                            radius
                        )
                    }
                }

                // Without this the outline only shapes shadows and does not crop the image.
                smartAlertsImageView.setClipToOutline(true)
            }

        }
    }
}
