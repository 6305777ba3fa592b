/*
 * Shows the confirmation screen after an invite goes out, reading the invitee's name and role from
 * the InviteViewModel held at activity scope. The view binding exists only between onCreateView
 * and onDestroyView, so boundBinding must be used only in that window. onViewCreated wires the
 * done button to back handling, sets the title, fades the animation and header in, and logs an
 * invite_sent analytics event.
 */
package solvomex.features.keyowners.pinpad.invites

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PinPadInviteSentBinding
import utils.isNull
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.features.keyowners.invites.InviteViewModel

class PinPadInviteSentFragment : BaseFragment() {
    // Properties
    private var binding: PinPadInviteSentBinding? = null
    private val boundBinding get() = binding!!

    // ViewModels
    private val inviteViewModel: InviteViewModel by lazy {
        // Taken from the activity rather than the fragment, so it holds the name and role set by
        // the earlier invite screens.
        requireActivity().getViewModel()
    }

    // Setup

    private fun setupClickListeners() {
        boundBinding.doneButton.setOnClickListener { handleBackPress() }
    }

    private fun bindTitle() {
        boundBinding.headerLabel.text =
                if (inviteViewModel.uiModel.name.isNull()) {
                    getString(R.string.pin_pad_invite_sent_title3)
                } else {
                    Html.fromHtml(
                            getString(
                                    R.string.pin_pad_invite_sent_title2,
                                    inviteViewModel.uiModel.name!!
                                            .split(" ")
                                            .get(0)
                            )
                    )
                }
    }

    private fun setupViews() {
        setupClickListeners()
        bindTitle()
    }

    private fun animateViews() {
        boundBinding.animationView.setAlphaAnimated(1f, 1000)
        boundBinding.headerLabel.setAlphaAnimated(1f, 1000)
    }

    // Fragment lifecycle

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the old hierarchy is not held; boundBinding throws if read
        // after this.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        animateViews()

        analytics
                .trackEvent(
                        "invite_sent",
                        mapOf("role_type" to inviteViewModel.uiModel.role!!.toString())
                )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = PinPadInviteSentBinding.inflate(inflater)
        return boundBinding.root
    }
}
