/*
 * Five rollout stages, from INTERNAL through PRODUCTION, plus UNKNOWN.
 */
package solvomex.features.remoteconfig;

public enum RolloutStaging {
    INTERNAL,
    ALPHA,
    BETA,
    PRODUCTION,
    UNKNOWN;
}
