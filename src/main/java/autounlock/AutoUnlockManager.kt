/*
 * Stores per-lock auto-unlock settings in SharedPreferences and decides whether an unlock may run.
 * The shared instance from getInstance needs its preferences from initialize first; until then
 * prefs is null, and every read returns false or does nothing. enableAutoUnlock writes the flag,
 * serial and home coordinates. initialize later uses the stored serial to attach an
 * AutoUnlockViewModel from Koin, and triggerAutoUnlock forwards to it. canAutoUnlock and
 * isNearHome combine the stored values with the Geofencer's geofence and the location permissions.
 */
package autounlock

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import logging.Logger
import com.google.android.gms.maps.model.LatLng
import utils.isNull
import solvomex.core.framework.extensions.hasBackgroundLocationPermission
import solvomex.core.framework.geofencer.GeofenceData
import solvomex.core.framework.geofencer.Geofencer
import com.google.maps.android.SphericalUtil

class AutoUnlockManager {

    companion object {
        /**
         * Created on the first getInstance call and reused after that.
         */
        private var instance: AutoUnlockManager? = null

        fun getInstance() : AutoUnlockManager{
            if (instance == null)
                instance = AutoUnlockManager()

            return instance!!
        }
    }

    private var prefs: SharedPreferences? = null
    /**
     * Stays null unless initialize found a stored serial and Koin supplied the view model, in
     * which case triggerAutoUnlock returns null without acting.
     */
    private var autoUnlockViewModel: AutoUnlockViewModel? = null

    private fun isAutoUnlockEnabled(lockId: String) = prefs?.getBoolean(autoUnlockEnabledKey(lockId), false) ?: false

    /**
     * Keys end with the lock id, so lock "L1" uses "AutoUnlockEnabled_L1", and several locks can
     * share one preferences file.
     */
    private fun autoUnlockEnabledKey(lockId: String) = String.format("AutoUnlockEnabled_%s", lockId)
    private fun homeLatKey(lockId: String) = String.format("AutoUnlockHomeLat_%s", lockId)
    private fun homeLngKey(lockId: String) = String.format("AutoUnlockHomeLng_%s", lockId)
    private fun lockSnKey(lockId: String) = String.format("AutoUnlockLockSn_%s", lockId)

    fun triggerAutoUnlock() = autoUnlockViewModel?.triggerAutoUnlock()

    /**
     * Removes all four keys that enableAutoUnlock writes for this lock.
     */
    fun clearAutoUnlock(lockId: String) {
        prefs?.edit()?.remove(autoUnlockEnabledKey(lockId))?.apply()
        prefs?.edit()?.remove(lockSnKey(lockId))?.apply()
        prefs?.edit()?.remove(homeLatKey(lockId))?.apply()
        prefs?.edit()?.remove(homeLngKey(lockId))?.apply()
    }

    fun enableAutoUnlock(geofenceData: GeofenceData, onSuccess: (Boolean) -> Unit) {
        val lockId = geofenceData.id
        val lockSn = geofenceData.deviceName
        val homeLat = geofenceData.latitude
        val homeLng = geofenceData.longitude

        prefs?.let {
            // An already enabled lock keeps its earlier serial and coordinates, because new values
            // are written only while the flag is false.
            if (!it.getBoolean(autoUnlockEnabledKey(lockId), false)) {
                it.edit().putBoolean(autoUnlockEnabledKey(lockId), true).apply()
                it.edit().putString(lockSnKey(lockId), lockSn).apply()
                it.edit().putString(homeLatKey(lockId), homeLat.toString()).apply()
                it.edit().putString(homeLngKey(lockId), homeLng.toString()).apply()
            }
        }

        // Reports the stored flag, which is false when initialize has not yet supplied prefs.
        onSuccess.invoke(prefs?.getBoolean(autoUnlockEnabledKey(lockId), false) ?: false)
    }

    fun initialize(prefs: SharedPreferences, lockId: String) : AutoUnlockManager {
        this.prefs = prefs
        val lockSn = prefs.getString(lockSnKey(lockId), "")
        // A serial exists only after enableAutoUnlock stored one, so a lock that was never enabled
        // gets no view model attached.
        if (lockId.isNotBlank() && !lockSn.isNullOrBlank()) {
            try {
                // Resolve the view model from the global Koin container
                val koin = org.koin.core.context.GlobalContext.get()
                // A missing definition raises ClassNotFoundException, which is caught and logged
                // below.
                val viewModel = koin.getOrNull<AutoUnlockViewModel>()
                    ?: throw ClassNotFoundException("${AutoUnlockViewModel::class} not found on koin dependency tree.")
                autoUnlockViewModel = viewModel
                viewModel.attachToLock(
                    lockId = lockId,
                    serialNumber = lockSn
                )
            } catch (ex: UninitializedPropertyAccessException) {
                Logger.error("AutoUnlockManager autoUnlockViewModel instance not found in koin dependency tree.")
            } catch (ex: ClassNotFoundException) {
                Logger.error("AutoUnlockManager autoUnlockViewModel instance not found in koin dependency tree.")
            }

        }
        return this
    }

    fun canAutoUnlock(context: Context, geofencer: Geofencer, lockId: String) : Boolean {
        // The checks run in order and stop at the first failure: enabled flag, registered
        // geofence, fine and coarse location permission, then background location.
        return  isAutoUnlockEnabled(lockId)     &&
                !geofencer.getGeofence(lockId).isNull()    &&
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED      &&
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED    &&
                context.hasBackgroundLocationPermission()
    }

    fun isNearHome(geofencer: Geofencer, lockId: String): Boolean {
        // Home coordinates are stored as strings and parsed here, and the current position comes
        // from the locationResult_Lat and locationResult_Lng entries in the same preferences.
        val homeLat = prefs?.getString(homeLatKey(lockId), "0.0")?.toDouble()
        val homeLng = prefs?.getString(homeLngKey(lockId), "0.0")?.toDouble()
        val currLat = prefs?.getString("locationResult_Lat", "0.0")?.toDouble()
        val currLng = prefs?.getString("locationResult_Lng", "0.0")?.toDouble()
        val radius = geofencer.getGeofence(lockId)?.radius

        // Any null or zero value returns false before computeDistanceBetween runs. Its result must be strictly
        // below the geofence radius.
        return  homeLat != null &&
                homeLng != null &&
                currLat != null &&
                currLng != null &&
                radius != null &&
                homeLat != 0.0 &&
                homeLng != 0.0 &&
                currLat != 0.0 &&
                currLng != 0.0 &&
                radius != 0.0 &&
                SphericalUtil.computeDistanceBetween(LatLng(currLat, currLng), LatLng(homeLat, homeLng)) < radius
    }
}
