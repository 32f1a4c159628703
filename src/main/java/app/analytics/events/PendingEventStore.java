/*
 * Persists pending analytics events as JSON strings in SharedPreferences. Each event is stored
 * under a fresh random UUID key, so saving never overwrites an earlier event. The keys returned by
 * loadAllEvents are what removeEvent needs to delete an event once it has been handled. Every
 * entry in the preferences is treated as an event, and any entry that fails to parse is deleted
 * during loading.
 */
package app.analytics.events;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import contracts.EventStoreAdapter;

public final class PendingEventStore implements EventStoreAdapter {

    @Override
    public void saveEvent(SharedPreferences preferences, JSONObject eventJson) {
        String key = UUID.randomUUID().toString();
        // apply() writes asynchronously, so the new event may reach disk after this method
        // returns.
        preferences.edit().putString(key, eventJson.toString()).apply();
    }

    @Override
    public void removeEvent(SharedPreferences preferences, String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public HashMap<String, JSONObject> loadAllEvents(SharedPreferences preferences) {
        Map<String, ?> events = preferences.getAll();
        HashMap<String, JSONObject> loaded = new HashMap<>();

        for (Map.Entry<String, ?> entry : events.entrySet()) {
            // The catch removes bad entries through the editor, not through the map being
            // iterated, so deleting them does not disturb the loop.
            try {
                if (entry != null && entry.getValue() != null) {
                    JSONObject eventJson = new JSONObject(entry.getValue().toString());
                    loaded.put(entry.getKey(), eventJson);
                }
            } catch (JSONException | NullPointerException e) {
                // Drop entries that can no longer be parsed
                removeEvent(preferences, entry.getKey());
            }
        }
        return loaded;
    }

    @Override
    public JSONObject loadEvent(SharedPreferences preferences, String key) {
        String eventData = preferences.getString(key, null);
        try {
            return new JSONObject(eventData);
        } catch (JSONException | NullPointerException e) {
            // A value that is missing or not valid JSON is deleted as well as skipped.
            removeEvent(preferences, key);
            return null;
        }
    }

}
