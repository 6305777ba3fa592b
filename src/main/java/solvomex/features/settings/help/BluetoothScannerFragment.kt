/*
 * Finds a nearby smart device with an injected scanner and lists it, with buttons to rescan or go
 * back. onCreateView inflates the binding. onViewCreated records an open event, sets up the list
 * and buttons, and asks the system to turn Bluetooth on. Each onResume starts a scan through
 * toggleScan, and onPause clears it, so results only arrive while the screen is resumed. The
 * scan's subscription lives in the shared CompositeDisposable, its result goes into
 * resultsAdapter, and the collected serial numbers are reported when the view is destroyed.
 */
package solvomex.features.settings.help

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.polidea.rxandroidble2.exceptions.BleScanException
import app.binding.BluetoothScannerBinding
import fennezo.gluetooth.sdk.GluetoothScanner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import solvomex.core.framework.BaseFragment
import threading.RxThreads

class BluetoothScannerFragment : BaseFragment() {

    companion object {
        /**
         * Request code that tags the Bluetooth enable request started in onViewCreated.
         */
        private const val REQUEST_ENABLE_BT = 1
    }

    private var _binding: BluetoothScannerBinding? = null
    /**
     * Non-null only after onCreateView has run; any earlier access throws through the !! operator.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        // Reads resultsAdapter, so it depends on setupResultList having assigned that lateinit
        // field during onViewCreated.
        baseActivity.track(
            "bluetooth_scan_results",
            mapOf(
                "serial_numbers" to resultsAdapter.data.map { it.serialNumber }.toList()
            )
        )
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // clear disposes the running subscription but keeps the container usable, so the next
        // startScan can add to it again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Pairs with the clear in onPause, so a scan is started again each time the screen comes
        // back to the foreground.
        toggleScan()
    }

    private fun toggleScan() {
        if (isScanning()) {
            disposables.clear()
        } else {
            startScan()
        }
    }

    private fun setupResultList() {
        with(binding.recyclerView) {
            setHasFixedSize(true)
            // With no item animator, the diff notifications from the adapter's data setter update
            // rows without change animations.
            itemAnimator = null
            // Each new list gets its own manager, since a manager can be attached to one list only.
            layoutManager = LinearLayoutManager(context)
            // Must run before startScan, restartScan or onDestroyView use the lateinit
            // resultsAdapter field.
            resultsAdapter = ScanResultsAdapter {}
            adapter = resultsAdapter
        }
    }

    private fun onScanButtonClick(view: View) {
        handleBackPress()
    }

    /**
     * toggleScan uses this flag to choose between clearing the container and starting a new scan.
     */
    private fun isScanning() = disposables.isDisposed

    /**
     * Start a scan for devices using the Gluetooth SDK's GluetoothScanner.
     */
    private fun startScan() {
        // Start scanner and return only first result.
        scanner.observeSmartDevices()
            .firstElement()
            .observeOn(schedulers.postExecutionThread())
            .subscribeBy(
                onError = {
                    handleScanError(it)
                },
                onSuccess = {
                    resultsAdapter.addOrUpdateDevice(it)
                }
            ).addTo(disposables)
    }

    private fun handleScanError(e: Throwable) {
        if (e is BleScanException) {
            // Scan errors are not handled yet
        }
    }

    private fun onRescanClick(view: View) {
        restartScan()
    }

    private fun restartScan() {
        // The current subscription is cleared before the list is emptied, so a result still in
        // flight cannot be added after the reset.
        disposables.clear()
        resultsAdapter.clearDevices()
        resultsAdapter.notifyDataSetChanged()
        // Starts a new scan in the same way onResume does.
        toggleScan()
    }

    private fun setupScanButton() {
        binding.back.setOnClickListener { onScanButtonClick(it) }
    }
    
    /**
     * Shared by startScan, toggleScan, restartScan and onPause, which together decide when a scan
     * subscription is live.
     */
    private val disposables = CompositeDisposable()

    /**
     * A delegate instance of the thread abstraction to provide specific schedulers.
     *
     */
    private val schedulers: RxThreads by inject()

    /**
     * Delegate instance of the Gluetooth SDK's GluetoothScanner.
     *
     */
    private val scanner: GluetoothScanner by inject()

    /**
     * Delegate instance of Android SDK's LinearLayoutManager for the adapter.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * Adapter for the scan result list.
     */
    private lateinit var resultsAdapter: ScanResultsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        baseActivity.trackEvent("bluetooth_scanner_opened")
        setupResultList()
        setupScanButton()
        with(binding) {
            resetScanButton.setOnClickListener { onRescanClick(it) }
        }

        // Start the BT enable intent
        val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The system shows its Bluetooth enable prompt each time the view is created. The scan
        // itself starts from onResume, not from the answer to this request.
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent container, and the returned root view becomes the fragment's
        // view.
        _binding = BluetoothScannerBinding.inflate(inflater)
        return binding.rootView
    }
}
