/*
 * Carries the lock id and serial number to AutoUnlockFragment through a Bundle: fromBundle reads
 * both keys, toBundle writes them back, and the Builder makes an instance straight from two
 * strings.
 */
package solvomex.features.autounlock;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of auto_unlock_navigation's AutoUnlockFragment (lockId, lockSN), in the form the
 * navigation safe-args plugin generates.
 */
public class AutoUnlockArgs implements NavArgs {
  private final String lockId;
  private final String lockSN;

  private AutoUnlockArgs(String lockId, String lockSN) {
    this.lockId = lockId;
    this.lockSN = lockSN;
  }

  @NonNull
  public static AutoUnlockArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(AutoUnlockArgs.class.getClassLoader());
    // Both keys must be present or the call throws; a key present with a null value passes this
    // check, and getString then returns null.
    if (!bundle.containsKey("lockId") || !bundle.containsKey("lockSN")) {
      throw new IllegalArgumentException("Required arguments \"lockId\" and \"lockSN\" are missing");
    }
    return new AutoUnlockArgs(bundle.getString("lockId"), bundle.getString("lockSN"));
  }

  @NonNull
  public String getLockId() {
    return lockId;
  }

  @NonNull
  public String getLockSN() {
    return lockSN;
  }

  @NonNull
  public Bundle toBundle() {
    // Builds a fresh Bundle on each call, under the same keys fromBundle checks, so the two
    // round-trip.
    Bundle bundle = new Bundle();
    bundle.putString("lockId", lockId);
    bundle.putString("lockSN", lockSN);
    return bundle;
  }

  public static class Builder {
    private final String lockId;
    private final String lockSN;

    public Builder(@NonNull String lockId, @NonNull String lockSN) {
      this.lockId = lockId;
      this.lockSN = lockSN;
    }

    @NonNull
    public AutoUnlockArgs build() {
      return new AutoUnlockArgs(lockId, lockSN);
    }
  }
}
