/*
 * Contract for turning a layout resource ID into a View, delivered asynchronously through a
 * callback.
 */
package dortanex.tech.dsp.domain.repositories;

import android.app.Activity;
import android.view.View;

import dortanex.tech.dsp.unfiled.Callback;

public interface InflateLayoutRepository {
    void getView(Activity activity, int layoutId, Callback<View> callback);
}
