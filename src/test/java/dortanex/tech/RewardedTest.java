/*
 * Drives rewarded video ads: the player is handed markup naming the placement's mp4, and the test
 * plays the page's part through the bridge. The cases cover watching to the end, closing early
 * through the confirm dialog, a player error before the load, and a banner destroy that must leave
 * a loaded rewarded ad alone.
 */
package dortanex.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import dortanex.tech.core.DortanexCore;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.unfiled.BannerConfig;
import standin.StandInWebView;

/**
 * Robolectric's WebView runs no script: the test calls the DortanexSDK bridge as the player page
 * would.
 */
public class RewardedTest extends StandInTestBase {

    /**
     * Waits for a WebView to load, then calls the named bridge method on the first one; loaded is
     * cleared before each case, so that is this case's player.
     */
    private static Object callPlayer(String method, Object... args) throws Exception {
        await(() -> !StandInWebView.loaded.isEmpty());
        return StandInWebView.callBridge(StandInWebView.loaded.get(0), "DortanexSDK", method, args);
    }

    private RewardedAdActivity loadAndShow(String placementId) throws Exception {
        initialize();
        DortanexCore.loadAd(activity, DortanexCore.REWARDED, placementId);
        // The markup handed to the player names the placement's video file, and the page loaded
        // into the WebView uses adsManager.
        assertTrue(((String) callPlayer("getAdMarkup")).contains("/media/" + placementId + ".mp4"));
        assertTrue(shadowOf(StandInWebView.loaded.get(0)).getLastLoadDataWithBaseURL().data.contains("adsManager"));
        // Reports the load as the player page would; rewardedLoaded is awaited after it.
        callPlayer("reportLoad");
        await(() -> heard.contains("rewardedLoaded " + placementId));

        DortanexCore.showAd(activity, DortanexCore.REWARDED, placementId);
        RewardedAdActivity adActivity = startNextActivity(activity, RewardedAdActivity.class);
        // Runs 600 ms of posted main-looper work before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return adActivity;
    }

    @Test
    public void watchedToTheEndEarnsTheReward() throws Exception {
        RewardedAdActivity adActivity = loadAndShow("video-r1");
        WebView webView = adActivity.findViewById(R.id.webview);

        // Muting sends setVolume(0.0) to the player and swaps the icon to the muted drawable.
        adActivity.findViewById(R.id.sound).performClick();
        assertEquals("javascript:adsManager.setVolume(0.0);", shadowOf(webView).getLastLoadedUrl());
        assertEquals(R.drawable.ic_action_volume_off,
                shadowOf(((android.widget.ImageButton) adActivity.findViewById(R.id.sound)).getDrawable()).getCreatedFromResId());

        // At 2 of 12 seconds the timer shows 12 - 2 = 10 seconds left.
        callPlayer("reportProgress", 2f, 12f);
        assertEquals("Осталось 10 секунд", ((TextView) adActivity.findViewById(R.id.timerText)).getText().toString());
        // After reportComplete the close gives rewardedFinished before rewardedClosed.
        callPlayer("reportComplete");
        shadowOf(Looper.getMainLooper()).idle();
        adActivity.findViewById(R.id.close).performClick();

        assertEquals(Arrays.asList("initialized", "rewardedLoaded video-r1", "rewardedShown video-r1",
                "rewardedFinished video-r1", "rewardedClosed video-r1"), heard);
    }

    @Test
    public void closingBeforeTheEndAsksAndGivesNoReward() throws Exception {
        RewardedAdActivity adActivity = loadAndShow("video-r2");
        WebView webView = adActivity.findViewById(R.id.webview);

        // Closing early pauses the video and asks for confirmation.
        adActivity.findViewById(R.id.close).performClick();
        assertEquals("javascript:adsManager.pause();", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button resumes the video and keeps the ad open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:adsManager.resume();", shadowOf(webView).getLastLoadedUrl());
        assertFalse(adActivity.isFinishing());

        // Back asks the same question; the negative button ends the ad, with closed but no
        // finished.
        adActivity.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(adActivity.isFinishing());
        assertEquals(Arrays.asList("initialized", "rewardedLoaded video-r2", "rewardedShown video-r2",
                "rewardedClosed video-r2"), heard);
    }

    @Test
    public void aPlayerErrorBeforeShowingFailsTheLoad() throws Exception {
        initialize();
        DortanexCore.loadAd(activity, DortanexCore.REWARDED, "video-r3");

        // A player error before reportLoad fails the load with code 0.
        callPlayer("reportError", "no supported source");
        await(() -> heard.size() == 2);
        assertEquals("rewardedLoadFail video-r3 0", heard.get(1));
    }

    @Test
    public void destroyingABannerKeepsTheLoadedRewardedAd() throws Exception {
        initialize();
        DortanexCore.loadAd(activity, DortanexCore.REWARDED, "video-r4");
        callPlayer("reportLoad");
        DortanexCore.loadBanner(activity, "banner-r4", new BannerConfig());
        // Three entries: initialized, the rewarded load and the banner's answer, which with no
        // partner adapter is a failure.
        await(() -> heard.size() == 3);

        DortanexCore.destroyAd(DortanexCore.BANNER, "banner-r4");
        // Destroying the banner must not drop the rewarded ad, so its show still starts an
        // activity and no show failure with code 1 appears.
        DortanexCore.showAd(activity, DortanexCore.REWARDED, "video-r4");

        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(heard.contains("rewardedShowFailed video-r4 1"));
    }
}
