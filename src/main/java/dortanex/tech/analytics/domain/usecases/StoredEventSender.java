/*
 * Replays one persisted event, identified by its storage key, and deletes the key only after the
 * server answers 200. A failed or non-200 replay leaves the entry in place for the next replay.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import contracts.EventStoreAdapter;
import contracts.RequestJsonFactory;

public final class StoredEventSender {
    private final OkHttpClient httpClient = new OkHttpClient.Builder().build();
    final SharedPreferences eventStorage;
    final EventStoreAdapter eventStore;
    final String eventKey;
    // Drops the stored event once the server has accepted it.
    final Callback deleteCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            response.close();
            if (response.code() == 200) eventStore.removeEvent(eventStorage, eventKey);
        }

        @Override
        public void onFailure(Call call, IOException e) {}
    };

    public StoredEventSender(SharedPreferences eventStorage, String eventKey,
                             EventStoreAdapter eventStore) {
        this.eventStorage = eventStorage;
        this.eventStore = eventStore;
        this.eventKey = eventKey;
    }

    public void send(RequestJsonFactory jsonFactory) {
        JSONObject json = eventStore.loadEvent(eventStorage, eventKey);
        // A key that no longer loads as JSON is removed at once, so it is not retried on every
        // replay.
        if (json == null) {
            eventStore.removeEvent(eventStorage, eventKey);
            return;
        }
        // The factory rebuilds the event request from the stored body, the same factory call
        // EventRequestBuilder uses for fresh events.
        Request request = jsonFactory.createEventRequest(json);
        httpClient.newCall(request).enqueue(deleteCallback);
    }
}
