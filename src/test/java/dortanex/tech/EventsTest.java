package dortanex.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;

import dortanex.tech.analytics.SsptechAnalytics;
import dortanex.tech.core.DortanexCore;

public class EventsTest extends StandInTestBase {

    @Test
    public void aRefusedEventIsKeptAndResentAtTheNextStart() {
        initialize();
        server.refuseEvents = true;
        SharedPreferences storage = activity.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE);

        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "unit-e1");
        await(() -> heard.contains("interstitialLoaded unit-e1"));
        // ad_start_load, ad_loaded and onInterstitialLoaded
        await(() -> storage.getAll().size() == 3);
        List<String> refused = server.received("/event");
        assertEquals(3, refused.size());
        assertTrue(refused.stream().anyMatch(e -> e.contains("\"event\":\"1-[cabinet]-ad_start_load\"")));

        server.refuseEvents = false;
        new SsptechAnalytics().setActivityInfo(activity);

        await(() -> storage.getAll().isEmpty());
        List<String> resent = server.received("/event").subList(3, 6);
        assertTrue(resent.containsAll(refused));
    }
}
