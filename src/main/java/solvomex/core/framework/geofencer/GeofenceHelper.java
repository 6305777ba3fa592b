/*
 * Declares an empty final class with no members or behaviour.
 */
package solvomex.core.framework.geofencer;

public final class GeofenceHelper {
}
