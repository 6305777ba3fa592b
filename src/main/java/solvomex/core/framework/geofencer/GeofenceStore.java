package solvomex.core.framework.geofencer;

import java.util.List;

import kotlin.Unit;

import functions.Callback2;
import functions.Consumer;

public interface GeofenceStore {
    List<GeofenceData> getAll();

    GeofenceData findGeofence(String id);

    /**
     * The outcome comes back through the callback, not a return value.
     */
    void addGeofence(GeofenceData geofence, Callback2<Unit> callback);

    void clearGeofences();

    /**
     * The answer arrives asynchronously through the result consumer.
     */
    void checkInside(GeofenceData geofence, Consumer<? super Boolean, Unit> result);
}
