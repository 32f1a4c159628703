/*
 * Answers whether an activity holds a given Android permission.
 */
package dortanex.tech.dsp.domain.repositories;

import android.app.Activity;

public interface PermissionRepository {
    boolean isPermissionGranted(Activity activity, String permission);
}
