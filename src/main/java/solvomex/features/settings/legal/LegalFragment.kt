/*
 * Shows a legal-information screen with a back control and two rows, each of which opens a fixed
 * web page through openUrl and then logs its own analytics event. The view binding is inflated in
 * onCreateView, used in onViewCreated to attach the click listeners, and cleared in onDestroyView.
 */
package solvomex.features.settings.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.LegalBinding
import solvomex.core.framework.BaseFragment

class LegalFragment : BaseFragment() {

    private var _binding: LegalBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime code may
     * use it.
     */
    private val binding
        get() = _binding!!

    private fun initBackButton() {
        binding.back.setOnClickListener { handleBackPress() }
    }

    private fun initPrivacyPolicyButton() {
        binding.privacyPolicyLayout.setOnClickListener {
            openUrl("https://www.company.example/pages/privacy-policy")
            // The event is logged after openUrl returns, so it only records that the row was
            // tapped.
            analytics.trackEvent("privacy_policy_loaded")
        }
    }

    private fun initTermsButton() {
        binding.termsOfUseLayout.setOnClickListener {
            openUrl("https://www.company.example/pages/terms-of-use")
            analytics.trackEvent("terms_of_use_loaded")
        }
    }

    private fun initViews() {
        initBackButton()
        initTermsButton()
        initPrivacyPolicyButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LegalBinding.inflate(inflater)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        analytics.trackEvent("legal_screen_loaded")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping the destroyed view hierarchy alive.
        _binding = null
    }
}
