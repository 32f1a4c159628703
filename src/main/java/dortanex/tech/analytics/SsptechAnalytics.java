/*
 * Public facade that forwards each call unchanged to the one AnalyticsCore it owns, so all state
 * (credentials, storage, package name) lives there. Callers should initialize and set activity
 * info before creating events.
 */
package dortanex.tech.analytics;

import android.app.Activity;

import okhttp3.Callback;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public class SsptechAnalytics {
    /**
     * One core per facade, though the debug flag inside it is shared by all cores.
     */
    final AnalyticsCore core = new AnalyticsCore();

    public void initialize(String apiKey, String logTag) {
        core.setCredentials(apiKey, logTag);
    }

    public void registerRequest(MediationInfo mediationInfo, String requestId, String blockId,
                                Callback responseCallback) {
        core.registerRequest(mediationInfo ,requestId, blockId, responseCallback);
    }

    public void setActivityInfo(Activity activity) {
        core.setActivityInfo(activity);
    }

    public void trackView(String requestId) {
        core.trackView(requestId);
    }

    public void trackClick(String requestId) {
        core.trackClick(requestId);
    }

    public void createEvent(EventRequest eventRequest) {
        core.createEvent(eventRequest);
    }

    public void enableDebug(boolean enable) {
        core.enableDebug(enable);
    }
}
