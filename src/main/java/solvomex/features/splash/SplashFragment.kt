/*
 * Shows a looping onboarding video behind a country and phone-number prompt. The player is built
 * in onResume and released in onPause and again in onDestroyView, and any release exception is
 * only logged. The displayed country comes from the shared RegistrationViewModel when one was
 * already chosen. Otherwise the picker's country is stored there and the phone number is cleared.
 * Choosing a country or tapping the number prompt navigates to the mobile-number screen with
 * header views as shared elements and an arrow-animation argument.
 */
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
import solvomex.core.framework.extensions.getCountryOrDefault as currentCountry
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.registration.RegistrationViewModel

class SplashFragment : BaseFragment() {
    private var binding: SplashFragmentBinding? = null
    private val registrationViewModel by sharedViewModel<RegistrationViewModel>()
    /**
     * Accessing it before the first onResume throws, and the try blocks around release also catch
     * that case.
     */
    private lateinit var exoPlayer: com.google.android.exoplayer2.SimpleExoPlayer

    override fun onDestroyView() {
        try {
            exoPlayer.release()
        } catch (e: Exception) {
            logging.Logger.d(e)
        }
        super.onDestroyView()
        binding = null
    }

    /**
     * Because the player is released on every pause and rebuilt on resume, the video restarts from
     * the beginning each time the screen returns.
     */
    override fun onPause() {
        try {
            exoPlayer.release()
        } catch (e: Exception) {
            logging.Logger.d(e)
        }
        super.onPause()
    }

    private val bindingOf: SplashFragmentBinding
        get() = binding!!

    override fun onResume() {
        super.onResume()
        initializePlayer()
    }

    /**
     * The player starts at position 0, plays as soon as it is ready, and prepare resets the
     * position but not the state.
     */
    private fun initializePlayer() {
        exoPlayer = com.google.android.exoplayer2.SimpleExoPlayer.Builder(requireContext()).build()
        bindingOf.videoPlayer.player = exoPlayer
        bindingOf.videoPlayer.resizeMode = 4

        exoPlayer.playWhenReady = true
        exoPlayer.seekTo(0, 0L)
        exoPlayer.repeatMode = 2

        val mediaSource = createMediaSource()
        exoPlayer.playWhenReady = true
        exoPlayer.prepare(mediaSource, true, false)
    }

    /**
     * The raw resource is opened once only to resolve its URI and is closed again before the media
     * source is built.
     */
    private fun createMediaSource(): com.google.android.exoplayer2.source.MediaSource {
        val rawDataSource = RawResourceDataSource(requireContext())
        rawDataSource.open(
            com.google.android.exoplayer2.upstream.DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.onboarding_video))
        )
        val rawUri = rawDataSource.uri!!
        rawDataSource.close()
        // The factory hands back the same raw data source each time instead of creating a new
        // one; it was closed above, so only the player's own open holds the file.
        val rawFactory = com.google.android.exoplayer2.upstream.DataSource.Factory { rawDataSource }
        val mediaSource = com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(rawFactory)
            .createMediaSource(rawUri)

        return mediaSource
    }

    private fun setupContent() {
        setupCountryPicker()

        setupNumberClick()
    }

    /**
     * Passes arg_animate_arrow = 1, the same key SplashEmailFragment reads and removes to decide
     * whether its back arrow slides in.
     */
    private fun navigateToMobileNumber() {
        val args = Bundle().apply {
            putInt("arg_animate_arrow", 1)
        }

        val extras = FragmentNavigatorExtras (
                bindingOf.backgroundLayout to "backgroundLayout",
                bindingOf.numberPrompt to "numberPrompt",
                bindingOf.countryFlag to "countryFlag",
                bindingOf.chevron to "chevron",
                bindingOf.countryCode to "countryCode"
        )

        findNavController().navigateSafely(R.id.toSplashMobileNumberFragment, args, null, extras)
    }

    /**
     * An earlier choice in the view model wins over the picker's country. The phone number is only
     * cleared when a country is stored for the first time.
     */
    private fun restoreCountry(country: com.mukesh.countrypicker.Country) {
        val selectedCountry = registrationViewModel.getUiModel().country

        if (selectedCountry == null) {
            registrationViewModel.setCountry(country)
            registrationViewModel.getUiModel().phoneNumber = ""
            showCountry(country)
        } else {
            showCountry(selectedCountry)
        }
    }

    /**
     * A new picker is built on each view creation, and its listener captures this fragment.
     */
    private fun setupCountryPicker() {
        val countryPicker = com.mukesh.countrypicker.CountryPicker.Builder()
                .with(requireContext())
                .listener { country -> onCountrySelected(this, country) }
                .style(R.style.Widget_Glue_Dialog_CountryPicker)
                .build()

        bindingOf.countryClickArea.setOnClickListener { openCountryPicker(countryPicker, this, it) }

        restoreCountry(countryPicker.currentCountry())
    }

    /**
     * Navigation is posted 300 ms later so the new flag and dial code are visible before the
     * screen changes.
     */
    private fun onCountrySelected(fragment: SplashFragment, country: com.mukesh.countrypicker.Country) {
        fragment.registrationViewModel.setCountry(country)
        fragment.registrationViewModel.getUiModel().phoneNumber = ""

        fragment.showCountry(country)

        Handler().postDelayed({ navigateAfterDelay(fragment) }, 300)
    }

    /**
     * Skips navigation if the view was destroyed during the delay.
     */
    private fun navigateAfterDelay(fragment: SplashFragment) {
        if (fragment.binding == null) return
        fragment.navigateToMobileNumber()
    }

    private fun openCountryPicker(countryPicker: com.mukesh.countrypicker.CountryPicker, fragment: SplashFragment, view: View) {
        countryPicker.showDialog(fragment.activity as AppCompatActivity)
    }

    private fun setupNumberClick() {
        bindingOf.numberPrompt.setOnClickListener { onNumberClicked(this, it) }
    }

    private fun onNumberClicked(fragment: SplashFragment, view: View) {
        navigateToMobileNumber()
    }

    /**
     * Throws if the country is null.
     */
    private fun showCountry(country: com.mukesh.countrypicker.Country?) {
        bindingOf.countryFlag.setImageResource(country!!.flag)
        bindingOf.countryCode.text = country.dialCode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postponeEnterTransition()

        setupContent()
        startPostponedEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SplashFragmentBinding.inflate(inflater)
        return bindingOf.root
    }
}
