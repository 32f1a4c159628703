package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;
import android.view.View;

import dortanex.tech.dsp.domain.repositories.InflateLayoutRepository;
import dortanex.tech.dsp.unfiled.UnfiledCallback;

public class GetViewUsecase {
    public void execute(
            Activity activity,
            int layoutId,
            UnfiledCallback<View> callback,
            InflateLayoutRepository inflateLayoutRepository
    ) {
        // With InflateLayoutRepositoryImpl, the callback runs on the UI thread after this method
        // returns.
        inflateLayoutRepository.getView(activity, layoutId, callback);
    }
}
