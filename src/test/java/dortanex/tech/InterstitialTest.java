/*
 * Drives interstitials through the public DortanexCore calls: one ad from load through its request
 * body, show, informer and link clicks, the delayed close button and the close; then destroying
 * placements one at a time or all at once; and loads that fail with mapped codes. Each case starts
 * with initialize, so the first entry of heard is initialized.
 */
package dortanex.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import dortanex.tech.core.DortanexCore;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import standin.StandInServer;

public class InterstitialTest extends StandInTestBase {

    @Test
    public void loadShowClickAndClose() throws Exception {
        // The PUBLISHER_URL param is the page the informer opens further down.
        DortanexCore.setCustomParams("PUBLISHER_URL", "https://publisher.example/about");
        DortanexCore.setUserConsent(true);
        initialize();

        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "unit-1");
        // isAdLoading is already true straight after loadAd, before any callback has run.
        assertTrue(DortanexCore.isAdLoading(DortanexCore.INTERSTITIAL, "unit-1"));
        await(() -> heard.contains("interstitialLoaded unit-1"));
        assertTrue(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "unit-1"));
        // Picks this placement's request out of every ad request the server holds, since other
        // placements' requests may be there too.
        JSONObject request = new JSONObject(server.received(StandInServer.AD_PATH).stream()
                .filter(body -> body.contains("\"unit-1\"")).findFirst().get());
        assertEquals(PUBLISHER_ID, request.getString("pubID"));
        assertEquals("unit-1", request.getString("unitID"));
        assertEquals(activity.getPackageName(), request.getString("bundle"));
        assertEquals("1.2.0", request.getJSONObject("sdk_info").getString("version"));
        assertEquals("android", request.getJSONObject("sdk_info").getString("platform"));

        DortanexCore.showAd(activity, DortanexCore.INTERSTITIAL, "unit-1");
        InterstitialAdActivity adActivity = startNextActivity(activity, InterstitialAdActivity.class);
        TextView informerText = adActivity.findViewById(R.id.infromerText);
        // Cabinet comes from the CABINET custom param that initialize sets.
        assertEquals("Ad by Cabinet", informerText.getText().toString());
        await(() -> server.received("/track/view?unit=unit-1").size() == 1);

        // The informer's text leads to the publisher's page.
        adActivity.findViewById(R.id.informer).performClick();
        informerText.performClick();
        assertEquals("https://publisher.example/about", shadowOf(adActivity).getNextStartedActivity().getDataString());

        // A link tapped in the ad opens in the browser and counts as a click.
        WebView webView = adActivity.findViewById(R.id.webview);
        // Calls the WebView client as a tapped link would; the browser intent is started from the
        // app's activity, not from the ad's.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://ads.example/landing/unit-1");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        await(() -> server.received("/track/click?unit=unit-1").size() == 1);
        // The click shows up only in tracking and events: the heard list below has no click entry.
        await(() -> server.received("/event").stream().anyMatch(e -> e.contains("-[cabinet]-ad_clicked")));

        View close = adActivity.findViewById(R.id.close);
        // The close button starts hidden and only shows once 600 ms of main-looper time have
        // passed.
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();

        assertEquals(Arrays.asList("initialized", "interstitialLoaded unit-1", "interstitialShown unit-1",
                "interstitialClosed unit-1"), heard);
        assertTrue(adActivity.isFinishing());
        // Closing frees the placement: it can be loaded again and no longer counts as loaded.
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "unit-1"));
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "unit-1"));
    }

    @Test
    public void destroyedPlacementsAreNoLongerLoaded() {
        initialize();
        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "destroyed-1");
        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "destroyed-2");
        // Three entries: initialized and the two loads.
        await(() -> heard.size() == 3);

        DortanexCore.destroyAd(DortanexCore.INTERSTITIAL, "destroyed-1");
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "destroyed-1"));
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "destroyed-1"));
        assertTrue(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "destroyed-2"));
        // Showing a destroyed placement starts no activity and calls no listener, so heard stays
        // at three.
        DortanexCore.showAd(activity, DortanexCore.INTERSTITIAL, "destroyed-1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, heard.size());

        // Without a placement id, destroyAd clears every loaded interstitial.
        DortanexCore.destroyAd(DortanexCore.INTERSTITIAL);
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "destroyed-2"));

        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "destroyed-1");
        // A destroyed placement loads again as usual, giving the fourth entry.
        await(() -> heard.size() == 4);
        assertEquals("interstitialLoaded destroyed-1", heard.get(3));
    }

    @Test
    public void failedLoadsCarryTheMappedCodes() {
        initialize();

        // With no partner adapter there is nothing to fall back to, so each load reports its own
        // code; the two may finish in either order, hence contains.
        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "nofill-1");
        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "video-1");

        await(() -> heard.size() == 3);
        assertTrue(heard.contains("interstitialLoadFail nofill-1 4"));
        assertTrue(heard.contains("interstitialLoadFail video-1 6"));
    }
}
