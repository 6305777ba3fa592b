package solvomex.features.splash

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import app.binding.SplashFragmentBinding
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.currentCountry
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.registration.RegistrationViewModel

/**
 * Landing screen that loops an onboarding video behind a country picker and a phone-number prompt.
 */
class SplashFragment : BaseFragment() {
    private var binding: SplashFragmentBinding? = null
    private val registrationViewModel by sharedViewModel<RegistrationViewModel>()
    private lateinit var exoPlayer: z3.v0_2

    override fun onDestroyView() {
        // Errors while releasing the player are logged, not rethrown. If initializePlayer never
        // ran, the lateinit access also throws and is caught here.
        try {
            exoPlayer.C0()
        } catch (e: Exception) {
            bh.a_2.d(e)
        }
        super.onDestroyView()
        binding = null
    }

    override fun K0() {
        // Same rule as in onDestroyView: a missing or failing player is logged only.
        try {
            exoPlayer.Z()
        } catch (e: Exception) {
            bh.a_2.d(e)
        }
        super.K0()
    }

    private val bindingOf: SplashFragmentBinding
        get() = binding!!

    override fun P0() {
        super.P0()
        initializePlayer()
    }

    private fun initializePlayer() {
        exoPlayer = z3.v0_2.b_2(requireContext()).a()
        bindingOf.video.setPlayer(exoPlayer)
        bindingOf.video.resizeMode = 4

        exoPlayer.x(true)
        exoPlayer.f(0, 0L)
        exoPlayer.F(2)

        val mediaSource = createMediaSource()
        exoPlayer.x(true)
        exoPlayer.B0(mediaSource, true, false)
    }

    private fun createMediaSource(): o4.h_2 {
        val rawDataSource = RawResourceDataSource(context)
        rawDataSource.a(
            f5.g_2(RawResourceDataSource.buildRawResourceUri(R.raw.onboarding_video))
        )
        // The factory hands back the same opened raw data source each time instead of creating a
        // new one.
        val rawFactory = f5.f_2.a_2 { rawDataSource }
        val mediaSource = o4.u_2.a_2(rawFactory)
            .a(rawDataSource.d())

        return mediaSource
    }

    private fun setupContent() {
        setupCountryPicker()

        setupNumberClick()
    }

    private fun navigateToMobileNumber() {
        val args = Bundle().apply {
            // For this key, 1 is the value SplashEmailFragment.shouldAnimateArrow treats as true.
            putInt("arg_animate_arrow", 1)
        }

        // The names must match transition names in the destination layout for the shared elements
        // to animate.
        val extras = FragmentNavigatorExtras (
                bindingOf.background to "backgroundLayout",
                bindingOf.numberPrompt to "numberPrompt",
                bindingOf.countryFlag to "countryFlag",
                bindingOf.countryChevron to "chevron",
                bindingOf.countryCode to "countryCode"
        )

        findNavController().navigateSafely(R.id.toSplashMobileNumberFragment, args, null, extras)
    }

    private fun restoreCountry(country: q9.c_2) {
        val selectedCountry = registrationViewModel.selectedCountry.a()

        // A stored selection wins over the picker's current country. The phone number is cleared
        // only when no country was stored yet.
        if (selectedCountry == null) {
            registrationViewModel.selectCountry(country)
            registrationViewModel.updatePhoneNumber("")
            showCountry(country)
        } else {
            showCountry(selectedCountry)
        }
    }

    private fun setupCountryPicker() {
        val countryPicker = q9.d_2.g_2()
                .j(requireContext())
                .h { country -> onCountrySelected(this, country) }
                .i(R.style.Widget_Glue_Dialog_CountryPicker)
                .g()

        bindingOf.countryLayout.setOnClickListener { openCountryPicker(countryPicker, this, it) }

        restoreCountry(countryPicker.currentCountry())
    }

    private fun onCountrySelected(fragment: SplashFragment, country: q9.c_2) {
        fragment.registrationViewModel.selectCountry(country)
        // Changing country clears the phone number, so a number for the previous country is not
        // kept.
        fragment.registrationViewModel.updatePhoneNumber("")

        fragment.showCountry(country)

        // Navigation waits 300 ms after the new flag and code are shown.
        Handler().postDelayed({ navigateAfterDelay(fragment) }, 300)
    }

    private fun navigateAfterDelay(fragment: SplashFragment) {
        fragment.navigateToMobileNumber()
    }

    private fun openCountryPicker(countryPicker: q9.d_2, fragment: SplashFragment, view: View) {
        countryPicker.u(fragment.activity as AppCompatActivity)
    }

    private fun setupNumberClick() {
        bindingOf.numberPrompt.setOnClickListener { onNumberClicked(this, it) }
    }

    private fun onNumberClicked(fragment: SplashFragment, view: View) {
        navigateToMobileNumber()
    }

    private fun showCountry(country: q9.c_2?) {
        // A null country throws here.
        bindingOf.countryFlag.setImageResource(country!!.c())
        bindingOf.countryCode.text = country.b()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        s1()

        setupContent()
        Q1()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SplashFragmentBinding.inflate(inflater)
        return bindingOf.root
    }
}
