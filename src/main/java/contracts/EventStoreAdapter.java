package contracts;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps undelivered events in the given preferences until they are resent.
 */
public interface EventStoreAdapter {
    void saveEvent(SharedPreferences preferences, JSONObject eventJson);

    void removeEvent(SharedPreferences preferences, String key);

    HashMap<String, JSONObject> loadAllEvents(SharedPreferences preferences);

    JSONObject loadEvent(SharedPreferences preferences, String key);
}
