/*
 * Help screen with links to an FAQ page, a support email address, a support phone number and the
 * Bluetooth scanner screen. onCreateView inflates the binding, and onViewCreated then calls
 * setupListeners before recording a load event. Each click handler either passes the user to
 * another app through an implicit intent or navigates to the scanner. The binding is dropped in
 * onDestroyView, so the view accessors are valid only between those two callbacks.
 */
package solvomex.features.settings.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.HelpBinding
import androidx.navigation.fragment.findNavController
import fennezo.solvomex.R
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely

class HelpFragment : BaseFragment() {

    private var _binding: HelpBinding? = null
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views that are destroyed while the
        // fragment instance itself lives on.
        _binding = null
    }

    private fun setupFaqLink() {
        binding.visitFaqButton.setOnClickListener {
            onFaqClick(it)
        }
    }

    private fun onFaqClick(view: View) {
        openUrl("https://www.help-center.example/pages/faq")
        // The event is recorded after openUrl has been called.
        baseActivity.trackEvent("faq_loaded")
    }

    private fun setupSupportEmail() {
        // This is the same literal that onSupportEmailClick passes to sendEmail, so the shown and
        // used addresses match only while both are kept in step.
        binding.supportEmailTextView.text = "support@helpdesk.example"
        binding.supportEmailLayout.setOnClickListener {
            onSupportEmailClick(it)
        }
    }

    private fun onSupportEmailClick(view: View) {
        sendEmail("support@helpdesk.example")
    }

    /**
     * Opens an email dialog with pre-filled To address, subject and content.
     */
    private fun sendEmail(address: String, toSubject: String? = "", toText: String? = "") {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A mailto: URI with ACTION_SENDTO limits the matching apps to those that handle mail
        // links. Subject and text stay at their empty-string defaults here.
        intent.data = Uri.parse("mailto:$address")
        intent.putExtra(Intent.EXTRA_SUBJECT, toSubject)
        intent.putExtra(Intent.EXTRA_TEXT, toText)
        // The chooser lets the user pick the mail app each time, with its title taken from a
        // string resource.
        startActivity(Intent.createChooser(intent, getString(R.string.help_email_chooser_dialog_title)))
    }

    private fun setupPhone() {
        // The number is shown with spaces for readability, and onPhoneClick strips them before
        // dialing.
        binding.supportSwedenTextView.text = "+00 0 000 000 00"

        binding.supportSwedenLayout.setOnClickListener {
            onPhoneClick(it)
        }
    }

    private fun onPhoneClick(view: View) {
        // formatPhone removes the spaces, so for example "+1 2 3" becomes "+123" before it is
        // placed in the tel: URI.
        dialNumber("+00 0 000 000 00".formatPhone())
    }

    /*
    * Opens dialing application with a number pre-filled. This method won't dial the number, you still need to press
    * the dial button to do that. In other words: The user remains in control of the device.
    *
    * Parameter: The number without spaces.
    * */
    private fun dialNumber(number: String) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$number")
        }

        startActivity(intent)
    }

    private fun String.formatPhone(): String {
        // Only spaces are removed, so dashes or parentheses would pass through unchanged.
        return replace(" ", "")
    }
    
    private fun setupListeners() {
        setupBackButton()
        setupFaqLink()
        setupSupportEmail()
        setupPhone()
        // A function reference works here because onBluetoothClick takes a single View, matching
        // the click listener signature.
        binding.deviceScannerLayout.setOnClickListener(::onBluetoothClick)
    }

    private fun onBluetoothClick(view: View) {
        // Navigates along the toBluetoothScanner action, passing null for the other three
        // arguments.
        navigateSafely(findNavController(), R.id.toBluetoothScanner, null, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the binding created in onCreateView is available to every setup
        // method.
        setupListeners()
        baseActivity.trackEvent("help_screen_loaded")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container, and the binding's root becomes the fragment's view.
        _binding = HelpBinding.inflate(inflater)
        return binding.root
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(view: View) {
        handleBackPress()
    }

}
