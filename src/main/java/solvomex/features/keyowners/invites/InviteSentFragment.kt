/*
 * Shows a confirmation screen once an invite is sent. onCreateView inflates the binding, and
 * onViewCreated wires the done button, sets the header from the shared invite view model, starts a
 * delayed animation and logs a tracking event. onDestroyView clears the binding.
 */
package solvomex.features.keyowners.invites

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InviteSentFragmentBinding
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import utils.isNullOrEmpty as isTextMissing

class InviteSentFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView, and every non-null assertion depends on
     * that window.
     */
    private var binding: InviteSentFragmentBinding? = null

    /**
     * Koin scopes this to the host activity, so other fragments of that activity share the same
     * uiModel.
     */
    private val inviteViewModel: InviteViewModel by sharedViewModel()

    private fun setupClickListeners() {
        binding!!.doneButton.setOnClickListener { handleBackPress() }
    }

    private fun showInviteTitle() {
        // Only the first space-separated word of the name fills the template: a two-word name
        // passes just its first word. A missing or empty name uses the generic title.
        binding!!.headerLabel.text =
            if (isTextMissing(inviteViewModel.uiModel.name))
                getString(R.string.invite_sent_title3)
            else
                Html.fromHtml(getString(R.string.invite_sent_title2, *arrayOf<Any>(inviteViewModel.uiModel.name!!.split(" ")[0])))
    }

    private fun setupViews() {
        setupClickListeners()
        showInviteTitle()
    }

    private fun startAnimation() {
        binding!!.animationView.setAnimation("paper-plane.json")
        binding!!.animationView.speed = 1.4f
        binding!!.animationView.setMinFrame(0)

        // The null-safe call matters because the view may be destroyed within the 450 ms delay,
        // which leaves binding null and skips playback.
        Handler().postDelayed(Runnable {
            binding?.animationView?.playAnimation()
        }, 450)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        startAnimation()
        // role must already be set in the shared model, or the assertion throws here.
        baseActivity.track("invite_sent", mapOf("role_type" to inviteViewModel.uiModel.role!!.toString()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InviteSentFragmentBinding.inflate(inflater)
        return binding!!.root
    }
}
