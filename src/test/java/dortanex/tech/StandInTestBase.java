package dortanex.tech;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.BannerListener;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import standin.StandInServer;
import standin.StandInWebView;

/**
 * An app's activity and listeners against the stand-in server. Every listener call is recorded in
 * heard as "callback placement", with the code for a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInWebView.class)
public abstract class StandInTestBase {
    /**
     * The publisher id every initialize uses, and what ad requests must carry as pubID.
     */
    protected static final String PUBLISHER_ID = "pub-1";

    /**
     * Synchronized, so callbacks recorded on other threads don't race a case polling it with
     * contains and size.
     */
    protected final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    protected final Listener listener = new Listener();
    protected StandInServer server;
    protected Activity activity;

    @Before
    public void startStandIn() throws Exception {
        // Started here, not in @BeforeClass, where Conscrypt would break its handshake.
        server = StandInServer.start();
        // Each case starts from the default version answer and accepted events, whatever an
        // earlier case set.
        server.versionAnswer = StandInServer.DEFAULT_VERSIONS;
        server.refuseEvents = false;
        // Clearing loaded makes index 0 the first WebView of this case.
        StandInWebView.loaded.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void initialize() {
        // CABINET is set before initialize; it becomes the name the informer shows and the network
        // name in events.
        DortanexCore.setCustomParams("CABINET", "Cabinet");
        DortanexCore.setInterstitialListener(listener);
        DortanexCore.setRewardedListener(listener);
        DortanexCore.setBannerListener(listener);
        DortanexCore.initialize(PUBLISHER_ID, listener);
        // Returns only after onInitializeSuccess; a failed start makes this await fail after 20 s.
        await(() -> heard.contains("initialized"));
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    protected static void await(BooleanSupplier condition) {
        // Each turn idles the main looper for 10 ms of fake time and sleeps 10 ms of real time, so
        // posted work and network threads both progress; after 20 s of real time the case fails.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T startNextActivity(Activity from, Class<T> type) {
        // Takes the intent the given activity started last and not yet consumed, and runs the new
        // activity through setup as far as resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected class Listener implements InitializationListener, InterstitialListener, RewardedListener, BannerListener {
        /**
         * Writes "callback placement", plus " code" for a failure, e.g. "interstitialLoadFail
         * nofill-1 4".
         */
        private void hear(String callback, AdPayload payload, AdException error) {
            heard.add(callback + " " + payload.placementId + (error == null ? "" : " " + error.getCode()));
        }

        /**
         * Initialization entries carry no placement: initialized, or initializeFailed with the
         * code.
         */
        @Override public void onInitializeSuccess() { heard.add("initialized"); }
        @Override public void onInitializeFailed(AdException e) { heard.add("initializeFailed " + e.getCode()); }
        @Override public void onInterstitialLoaded(AdPayload p) { hear("interstitialLoaded", p, null); }
        @Override public void onInterstitialLoadFail(AdPayload p, AdException e) { hear("interstitialLoadFail", p, e); }
        @Override public void onInterstitialShown(AdPayload p) { hear("interstitialShown", p, null); }
        @Override public void onInterstitialShowFailed(AdPayload p, AdException e) { hear("interstitialShowFailed", p, e); }
        @Override public void onInterstitialClosed(AdPayload p) { hear("interstitialClosed", p, null); }
        @Override public void onRewardedLoaded(AdPayload p) { hear("rewardedLoaded", p, null); }
        @Override public void onRewardedLoadFail(AdPayload p, AdException e) { hear("rewardedLoadFail", p, e); }
        @Override public void onRewardedShown(AdPayload p) { hear("rewardedShown", p, null); }
        @Override public void onRewardedShowFailed(AdPayload p, AdException e) { hear("rewardedShowFailed", p, e); }
        @Override public void onRewardedClosed(AdPayload p) { hear("rewardedClosed", p, null); }
        @Override public void onRewardedFinished(AdPayload p) { hear("rewardedFinished", p, null); }
        @Override public void onBannerLoaded(AdPayload p) { hear("bannerLoaded", p, null); }
        @Override public void onBannerLoadFailed(AdPayload p, AdException e) { hear("bannerLoadFailed", p, e); }
        @Override public void onBannerShown(AdPayload p) { hear("bannerShown", p, null); }
        @Override public void onBannerShowFailed(AdPayload p, AdException e) { hear("bannerShowFailed", p, e); }
        @Override public void onBannerClosed(AdPayload p) { hear("bannerClosed", p, null); }
        @Override public void onBannerImpression(AdPayload p) { hear("bannerImpression", p, null); }
    }
}
