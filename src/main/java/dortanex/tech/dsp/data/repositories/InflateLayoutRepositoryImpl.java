/*
 * Inflates a layout resource into a View on the activity's UI thread and passes it to a callback,
 * so callers on any thread can request views.
 */
package dortanex.tech.dsp.data.repositories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import dortanex.tech.dsp.domain.repositories.InflateLayoutRepository;
import dortanex.tech.dsp.unfiled.Callback;

public class InflateLayoutRepositoryImpl implements InflateLayoutRepository {

    @SuppressLint("InflateParams")
    @Override
    public void getView(Activity activity, int layoutId, Callback<View> callback) {
        activity.runOnUiThread(() -> {
            // With no parent given, the root element's XML layout params are not applied at
            // inflation.
            View view = activity.getLayoutInflater().inflate(layoutId, null);
            callback.onSuccess(view);
        });
    }
}
