/*
 * Reports whether a runtime permission is currently held by comparing ActivityCompat's result with
 * PERMISSION_GRANTED; it only checks and never requests.
 */
package dortanex.tech.dsp.data.repositories;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import dortanex.tech.dsp.domain.repositories.PermissionRepository;

public class PermissionRepositoryImpl implements PermissionRepository {

    @Override
    public boolean isPermissionGranted(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
