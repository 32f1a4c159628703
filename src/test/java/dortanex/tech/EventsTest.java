package dortanex.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;

import app.analytics.events.EventPayloadFactory;
import app.analytics.events.PendingEventStore;
import dortanex.tech.analytics.SsptechAnalytics;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.analytics.domain.usecases.EventSender;
import dortanex.tech.analytics.domain.usecases.StoredEventSender;
import dortanex.tech.core.DortanexCore;

public class EventsTest extends StandInTestBase {

    @Test
    public void aRefusedEventIsKeptAndResentAtTheNextStart() {
        initialize();
        // From here on the server refuses events, so each one the load produces should stay in
        // storage.
        server.refuseEvents = true;
        SharedPreferences storage = activity.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE);
        // Events that the other cases of this class sent before.
        int earlier = server.received("/event").size();

        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "unit-e1");
        await(() -> heard.contains("interstitialLoaded unit-e1"));
        // ad_start_load, ad_loaded and onInterstitialLoaded
        await(() -> storage.getAll().size() == 3);
        // Only the events after the earlier count belong to this case, and all three were refused.
        List<String> refused = server.received("/event").subList(earlier, server.received("/event").size());
        assertEquals(3, refused.size());
        assertTrue(refused.stream().anyMatch(e -> e.contains("\"event\":\"1-[cabinet]-ad_start_load\"")));

        server.refuseEvents = false;
        // A new SsptechAnalytics given the activity stands in for the next start, when stored
        // events go out again.
        new SsptechAnalytics().setActivityInfo(activity);

        await(() -> storage.getAll().isEmpty());
        // The three events after the refused ones are taken as the resends, in any order, hence
        // containsAll.
        List<String> resent = server.received("/event").subList(earlier + 3, earlier + 6);
        assertTrue(resent.containsAll(refused));
    }

    @Test
    public void sentAndResentEventsCloseTheirReplies() throws Exception {
        SharedPreferences storage = activity.getSharedPreferences("ClosedReplies", Context.MODE_PRIVATE);
        PendingEventStore store = new PendingEventStore();
        EventPayloadFactory factory = new EventPayloadFactory();
        EventSender sender = new EventSender(storage, store);
        // One event goes out directly and one is saved, so the resender has a stored key to send.
        sender.send(factory.createEventRequest(new JSONObject()));
        store.saveEvent(storage, new JSONObject());
        // The first key in this storage is taken as the key of the event just saved.
        StoredEventSender resender = new StoredEventSender(storage, storage.getAll().keySet().iterator().next(), store);
        resender.send(factory);

        // A connection goes back to its client's pool only once the reply is closed.
        ConnectionPool sent = poolOf(sender);
        ConnectionPool resent = poolOf(resender);
        await(() -> sent.idleConnectionCount() == 1 && resent.idleConnectionCount() == 1);
    }

    /**
     * Reads the private httpClient field of either sender by reflection to reach the pool its
     * connections return to.
     */
    private static ConnectionPool poolOf(Object sender) throws Exception {
        Field client = sender.getClass().getDeclaredField("httpClient");
        client.setAccessible(true);
        return ((OkHttpClient) client.get(sender)).connectionPool();
    }

    @Test
    public void aMissingStoredEventLoadsAsNull() {
        SharedPreferences storage = activity.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE);
        // Loading a key that was never saved gives null rather than throwing.
        assertNull(new PendingEventStore().loadEvent(storage, "missing"));
    }

    @Test
    public void eventTimesAreInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With local time five hours from UTC, a dateTime written as local clock time with a UTC
        // marker would be five hours off and fail the one-minute check.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            JSONObject event = new EventPayloadFactory().createEventJson(
                    new EventRequest("ad_loaded", "core", "interstitial", null, "unit-t", 1), PUBLISHER_ID, "bundle", "Cabinet");
            Instant sent = Instant.parse(event.getString("dateTime"));
            assertTrue(Duration.between(sent, Instant.now()).abs().toMinutes() < 1);
        } finally {
            // Restores the default zone so later cases see the usual clock.
            TimeZone.setDefault(zone);
        }
    }
}
