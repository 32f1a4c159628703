/*
 * Sends one event request asynchronously and, when delivery fails, writes the request body into
 * SharedPreferences through the store adapter so a later replay can resend it. The callback
 * recovers the payload from the call itself, so nothing else is kept per send.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import contracts.EventStoreAdapter;

public final class EventSender {
    private final OkHttpClient httpClient = new OkHttpClient.Builder().build();
    final SharedPreferences eventStorage;
    final EventStoreAdapter eventStore;
    // Persists the request body whenever the event could not be delivered.
    final Callback responseCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            saveFailedEvent(call);
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
            // Only exactly 200 counts as delivered; any other status, including other 2xx codes,
            // is persisted. The code is still readable after close.
            if (response.code() == 200) {
                return;
            }
            saveFailedEvent(call);
        }
    };

    public EventSender(SharedPreferences eventStorage, EventStoreAdapter eventStore) {
        this.eventStorage = eventStorage;
        this.eventStore = eventStore;
    }

    public void send(Request request) {
        httpClient.newCall(request).enqueue(responseCallback);
    }

    private void saveFailedEvent(Call call) {
        RequestBody requestBody = call.request().body();
        // A bodyless request, or one whose body isn't valid JSON, is dropped without being saved.
        if (requestBody == null) return;
        JSONObject json = readBodyAsJson(requestBody);
        if (json == null) return;

        eventStore.saveEvent(eventStorage, json);
    }

    private JSONObject readBodyAsJson(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        try {
            // Writes the body into an in-memory buffer to read it back as UTF-8 text; an IO or
            // parse error yields null.
            requestBody.writeTo(buffer);
            return new JSONObject(buffer.readUtf8());
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
