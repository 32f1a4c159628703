/*
 * Passes a layout inflation request straight to the supplied InflateLayoutRepository; the view
 * arrives later through the callback, not as a return value.
 */
package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;
import android.view.View;

import dortanex.tech.dsp.domain.repositories.InflateLayoutRepository;
import dortanex.tech.dsp.unfiled.Callback;

public class GetViewUsecase {
    public void execute(
            Activity activity,
            int layoutId,
            Callback<View> callback,
            InflateLayoutRepository inflateLayoutRepository
    ) {
        inflateLayoutRepository.getView(activity, layoutId, callback);
    }
}
