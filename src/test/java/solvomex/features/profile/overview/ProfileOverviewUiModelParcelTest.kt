/*
 * Writes a profile overview model to a parcel, reads it back through its CREATOR, and expects an
 * equal model.
 */
package solvomex.features.profile.overview

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileOverviewUiModelParcelTest {
    @Test
    fun theProfileComesBackWholeFromAParcel() {
        val profile = ProfileOverviewUiModel("u1", "Ann Lee", "ann@example.com", true, "+441234", false, "http://img", true)
        val parcel = Parcel.obtain()
        profile.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        assertEquals(profile, ProfileOverviewUiModel.CREATOR.createFromParcel(parcel))
        // Returns the parcel to the pool.
        parcel.recycle()
    }
}
