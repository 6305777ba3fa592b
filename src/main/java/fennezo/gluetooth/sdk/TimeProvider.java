/*
 * Supplies the current time for the Clock interface, in whole seconds or as a Date, read from the
 * system clock on every call.
 */
package fennezo.gluetooth.sdk;

import java.util.Date;

import clock.Clock;

public final class TimeProvider implements Clock {
    @Override // clock.Clock
    public int currentSeconds() {
        // Integer division drops the milliseconds, so 1500 ms since the epoch gives 1 second.
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Override // clock.Clock
    public Date currentDate() {
        return new Date();
    }

    @Override // clock.Clock
    public Date now() {
        // Delegates to currentDate, so each call returns a new Date for the moment of the call.
        return currentDate();
    }
}
