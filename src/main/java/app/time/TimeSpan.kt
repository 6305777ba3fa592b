/*
 * Measures elapsed time between a start and an end Date.
 */
package app.time

import java.util.Date

class TimeSpan() {

    private lateinit var startTime: Date
    private lateinit var endTime: Date

    val durationSeconds: Double
        get() {
            // Dividing as Long truncates before converting, so 1999 ms gives 1.0 rather than
            // 1.999.
            return (durationMillis / 1000).toDouble()
        }

    val durationMillis: Long
        get() {
            // Each read resets the end to now and replaces any end set earlier. setStartTime must
            // have been called first, or reading startTime throws.
            setEndTime()
            return endTime.time - startTime.time
        }

    fun setEndTime(endTime: Date = Date()): TimeSpan {
        this.endTime = endTime; return this
    }

    fun setStartTime(startTime: Date = Date()): TimeSpan {
        this.startTime = startTime; return this
    }
}
