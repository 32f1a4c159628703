/*
 * Sends ad-mediation tracking and analytics events as asynchronous OkHttp calls and keeps
 * undelivered events in SharedPreferences for retry. Credentials from setCredentials, and storage
 * and package name from setActivityInfo, are held as instance state and fed into every createEvent
 * request, so both setters should run before events are created. View, click and register calls
 * build a POST with a request-id payload. View and click ignore the outcome, while register hands
 * the response to the caller. The first setActivityInfo call also replays every stored event.
 */
package dortanex.tech.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import app.analytics.events.EventPayloadFactory;
import app.analytics.events.PendingEventStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.analytics.domain.usecases.EventRequestBuilder;
import dortanex.tech.analytics.domain.usecases.EventSender;
import dortanex.tech.analytics.domain.usecases.RegisterRequestBuilder;
import dortanex.tech.analytics.domain.usecases.RequestExecutor;
import dortanex.tech.analytics.domain.usecases.StoredEventSender;
import dortanex.tech.analytics.domain.usecases.StoredEventsLoader;
import dortanex.tech.analytics.domain.usecases.TrackingRequestBuilder;
import dortanex.tech.unfiled.MediationInfo;

public final class AnalyticsCore {
    private String apiKey;
    private String logTag;
    private SharedPreferences eventStorage;
    private String packageName;
    /**
     * Static, so enabling debug on any instance turns logging on for all instances in the process.
     */
    private static boolean debugEnabled;
    /**
     * Closes each response so its connection is released; failures and status codes are ignored.
     */
    final Callback noOpCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }

        @Override
        public void onFailure(Call call, IOException e) {}
    };

    public void setCredentials(String apiKey, String logTag) {
        this.apiKey = apiKey;
        this.logTag = logTag;
    }

    public void trackView(String requestId) {
        // A null id sends nothing and also skips the debug log.
        if (requestId == null) return;

        EventPayloadFactory jsonFactory = new EventPayloadFactory();
        Request request = new TrackingRequestBuilder(jsonFactory).build(requestId, "/ssp_mediation/show");
        new RequestExecutor().execute(request, noOpCallback);

        debugLog("Tracked the view with request id " + requestId);
    }

    public void trackClick(String requestId) {
        if (requestId == null) return;

        EventPayloadFactory jsonFactory = new EventPayloadFactory();
        Request request = new TrackingRequestBuilder(jsonFactory).build(requestId, "/ssp_mediation/click");
        new RequestExecutor().execute(request, noOpCallback);

        debugLog("Tracked the click with request id " + requestId);
    }

    public void setActivityInfo(Activity activity) {
        // Storage is bound only on the first call, so stored events are replayed once per
        // instance, not on every activity.
        if (eventStorage == null) {
            eventStorage = activity.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE);
            resendStoredEvents();
        }
        if (packageName == null) {
            packageName = activity.getPackageName();
        }
    }

    // Retries every event that was persisted after a failed send.
    private void resendStoredEvents() {
        EventPayloadFactory jsonFactory = new EventPayloadFactory();
        PendingEventStore eventStore = new PendingEventStore();
        HashMap<String, JSONObject> storedEvents = new StoredEventsLoader(eventStore).loadAll(eventStorage);

        // Only the keys are used; each StoredEventSender reloads its event by key and sends it on
        // its own asynchronous call.
        for (String eventKey : storedEvents.keySet()) {
            new StoredEventSender(eventStorage, eventKey, eventStore).send(jsonFactory);
        }
    }

    public void createEvent(EventRequest eventRequest) {
        EventPayloadFactory jsonFactory = new EventPayloadFactory();
        PendingEventStore eventStore = new PendingEventStore();

        // apiKey, logTag and packageName are read as they stand now; before setCredentials or
        // setActivityInfo they are still null.
        Request request = new EventRequestBuilder(jsonFactory).build(
                eventRequest, apiKey, packageName, logTag);

        // Delivery is asynchronous; eventStorage is handed over so a failed send can be persisted
        // for the next replay.
        new EventSender(eventStorage, eventStore).send(request);
    }

    public void registerRequest(MediationInfo mediationInfo, String requestId, String blockId,
                                Callback responseCallback) {
        // Only requestId is checked; on null, the caller's callback is never invoked.
        if (requestId == null) return;

        EventPayloadFactory jsonFactory = new EventPayloadFactory();

        Request request = new RegisterRequestBuilder(jsonFactory).build(
                requestId, blockId, "/ssp_mediation/register", mediationInfo);

        new RequestExecutor().execute(request, responseCallback);
    }

    public void enableDebug(boolean enable) {
        debugEnabled = enable;
    }

    private void debugLog(String message) {
        // Uses the logTag from setCredentials as the log tag.
        if (debugEnabled) Log.i(logTag, message);
    }
}
