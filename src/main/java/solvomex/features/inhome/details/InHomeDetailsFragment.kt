/*
 * Shows a delivery's details screen with the delivery partner's header image, a back button and a
 * pager of tabs whose set depends on the partner. In onCreate it subscribes to the availability
 * view model's state. onViewCreated then loads the header and asks that view model to check the
 * partner id from the arguments. A posted Yes builds timeline and information tabs, and a No
 * builds a lone information tab. All inputs come from fragment arguments keyed by the companion
 * constants, and missing values fall back to empty strings.
 */
package solvomex.features.inhome.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.InhomeDetailsFragmentBinding
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.updateVisibility
import fennezo.solvomex.R
import app.image2.PicassoImageLoader
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.pager.ListFragmentStateAdapter
import solvomex.core.framework.BaseFragment
import solvomex.features.inhome.details.information.InHomeDetailsInformationFragment
import solvomex.features.inhome.details.timeline.InHomeTimelineFragment

class InHomeDetailsFragment : BaseFragment() {

    private var _binding: InhomeDetailsFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val imageLoader = PicassoImageLoader()
    private val viewModel: DeliveryTimelineFeatureAvailabilityViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        _binding = InhomeDetailsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view, does not hold on to the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Subscribed in onCreate, so it is registered before onViewCreated triggers
        // updateAvailability; the !! assumes the view model never posts null.
        observe(viewModel.state) { onDeliveryTimelineFeatureAvailabilityStateChanged(it!!) }
    }

    private fun onDeliveryTimelineFeatureAvailabilityStateChanged(
        state: DeliveryTimelineFeatureAvailabilityViewModel.YesOrNoState,
    ) {
        when (state) {
            DeliveryTimelineFeatureAvailabilityViewModel.YesOrNoState.Yes -> setupTimelineTabs()
            DeliveryTimelineFeatureAvailabilityViewModel.YesOrNoState.No -> setupInformationTabs()
        }
    }


    private fun setupViews() {

        setupClickListeners()
        initializeHeader()
        loadDeliveryPartner()

    }

    private fun setupClickListeners() {

        binding.back.setOnClickListener { handleBackPress() }
    }

    private fun initializeHeader() {

        // A missing argument becomes an empty URL; load failures are only logged.
        val imageUrl: String = arguments?.getString(ARG_DELIVERY_PARTNER_IMAGE_URL, "") ?: ""

        imageLoader.loadImage(
            primaryUrl = imageUrl,
            imageView = binding.photo,
            onError = {
                Logger.logMessage(it.localizedMessage)
            }

        )
    }

    private fun loadDeliveryPartner() {

        // An absent partner id becomes an empty string, which the view model compares like any
        // other id.
        viewModel.updateAvailability(requireContext(), arguments?.getString(ARG_DELIVERY_PARTNER_ID, "") ?: "")
    }

    private fun setupTimelineTabs() {
        with(binding) {
            val fragments = mutableListOf<BaseFragment>()
            fragments.add(InHomeTimelineFragment.newInstance(arguments?.getString(ARG_DELIVERY_ID, "") ?: ""))
            fragments.add(InHomeDetailsInformationFragment.newInstance(arguments?.getString(ARG_DELIVERY_ID, "") ?: ""))

            viewPager.adapter = null
            viewPager.adapter = ListFragmentStateAdapter(
                this@InHomeDetailsFragment,
                fragments = fragments,
            )
            // Tab titles are chosen by position, so they must match the order the fragments were
            // added: timeline at 0, information at 1.
            TabLayoutMediator(
                tabLayout,
                viewPager,
            ) { tab, position ->
                when (position) {
                    0 -> tab.text = getString(R.string.timeline)
                    1 -> tab.text = getString(R.string.information)
                }
            }.attach()

            // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
            viewPager.offscreenPageLimit = 2
        }
    }

    private fun setupInformationTabs() {
        with(binding) {
            val fragments = mutableListOf<BaseFragment>()
            fragments.add(InHomeDetailsInformationFragment.newInstance(arguments?.getString(ARG_DELIVERY_ID, "") ?: ""))

            viewPager.adapter = null
            viewPager.adapter = ListFragmentStateAdapter(
                this@InHomeDetailsFragment,
                fragments = fragments,
            )
            TabLayoutMediator(
                tabLayout,
                viewPager,
            ) { tab, position ->
                when (position) {
                    0 -> tab.text = getString(R.string.information)
                }
            }.attach()

            viewPager.offscreenPageLimit = 2
            tabLayout.updateVisibility()
        }
    }

    /**
     * Argument keys a caller must put in the bundle; all three are read as strings.
     */
    companion object {
        const val ARG_DELIVERY_ID = "arg_delivery_id"
        const val ARG_DELIVERY_PARTNER_ID = "arg_delivery_partner_id"
        const val ARG_DELIVERY_PARTNER_IMAGE_URL = "arg_delivery_partner_image_url"
    }
}
