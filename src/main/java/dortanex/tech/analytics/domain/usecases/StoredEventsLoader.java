/*
 * Pass-through that asks the store adapter for every persisted event, returned as a map from
 * storage key to its JSON body.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

import contracts.EventStoreAdapter;

public final class StoredEventsLoader {
    final EventStoreAdapter eventStore;
    public StoredEventsLoader(EventStoreAdapter eventStore) {
        this.eventStore = eventStore;
    }

    public HashMap<String, JSONObject> loadAll(SharedPreferences eventStorage) {
        return eventStore.loadAllEvents(eventStorage);
    }
}
