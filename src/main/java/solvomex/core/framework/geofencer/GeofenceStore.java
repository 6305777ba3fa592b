/*
 * Declares geofence storage: list all, find by id, add with a completion callback, re-add all, and
 * report checkInside's Boolean result through a callback.
 */
package solvomex.core.framework.geofencer;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface GeofenceStore {
    List<GeofenceData> getAll();

    GeofenceData findGeofence(String id);

    void addGeofence(GeofenceData geofence, Function0<Unit> callback);

    void reAddAll();

    void checkInside(GeofenceData geofence, Function1<? super Boolean, Unit> result);
}
