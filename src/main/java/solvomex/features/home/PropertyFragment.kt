package solvomex.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.views.HorizontalViewPager2
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel

/**
 * Page 0 of the home pager: the lock screens of one property's doors side by side. The door shown
 * is the selected one, for the lock screens (this fragment's store) and for the lock info page (the
 * activity's store), and it is saved as the last door visited.
 */
class PropertyFragment : BaseFragment() {

    companion object {
        private const val ARG_PROPERTY = "arg_property"

        fun newInstance(property: PropertyUiModel) = PropertyFragment().apply {
            arguments = bundleOf(ARG_PROPERTY to property)
        }
    }

    private lateinit var property: PropertyUiModel
    private var pager: HorizontalViewPager2? = null

    private val doorSelectionViewModel: HomeDoorViewModel by viewModel()
    private val sharedDoorSelectionViewModel: HomeDoorViewModel by sharedViewModel()
    private val doorSelectionLoadViewModel: DoorSelectionLoadViewModel by viewModel()
    private val doorSelectionSaveViewModel: DoorSelectionSaveViewModel by viewModel()

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = selectDoor(property.doors[position])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        property = requireArguments().getParcelable(ARG_PROPERTY)!!
        observe(doorSelectionLoadViewModel.state, ::showLastDoorVisited)
        observe(doorSelectionLoadViewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_property, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager = view.findViewById(R.id.horizontalViewPager)
        pager!!.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = property.doors.size
            override fun createFragment(position: Int): Fragment =
                LockOperationFragment.newInstance(property.doors[position], property.doors.size == 1)
        }
        pager!!.viewPager.registerOnPageChangeCallback(pageCallback)
        if (property.doors.isNotEmpty()) selectDoor(property.doors[0])
        doorSelectionLoadViewModel.getLastDoorVisited()
    }

    override fun onDestroyView() {
        release()
        super.onDestroyView()
    }

    private fun selectDoor(door: DoorUiModel) {
        doorSelectionViewModel.selectedDoor.value = door
        sharedDoorSelectionViewModel.selectedDoor.value = door
        door.id?.let { doorSelectionSaveViewModel.saveLastDoorVisited(it) }
    }

    private fun showLastDoorVisited(state: UIState?) {
        val door = (state as? UIState.Success)?.data as? DoorUiModel ?: return
        val index = property.doors.indexOfFirst { it.id == door.id }
        if (index >= 0) pager?.viewPager?.setCurrentItem(index, false)
    }

    /** Lets go of the door pages before HomeFragment removes this page. */
    fun release() {
        pager?.viewPager?.unregisterOnPageChangeCallback(pageCallback)
        pager?.viewPager?.adapter = null
        pager = null
    }
}
