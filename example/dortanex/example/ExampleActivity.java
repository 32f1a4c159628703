/*
 * Configures the SDK, sets a listener for each of three ad formats, then initializes; once
 * initialization succeeds it loads one interstitial, one rewarded video and one banner, and each
 * listener shows its ad the moment it reports loaded. Every callback is printed through print.
 * adsSettled counts closes, failures and the banner's impression, and ExampleLauncher polls it
 * until it reaches 3; a failed initialization sets it to 3 at once.
 */
package dortanex.example;

import android.app.Activity;
import android.os.Bundle;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.BannerListener;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

/**
 * An app's activity that shows an interstitial, a rewarded video and a banner, each as soon as its
 * listener says it is loaded, and prints every callback it hears.
 */
public class ExampleActivity extends Activity {
    /** Ads closed, seen or failed: the example is over at 3. */
    public int adsSettled;

    /**
     * Every parameter and listener is set before initialize, so they are in place when the loads
     * started from onInitializeSuccess report back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DortanexCore.setCustomParams("CABINET", "Example");
        DortanexCore.setCustomParams("PUBLISHER_URL", "https://publisher.example/about");
        DortanexCore.setCustomParams("ironSourceAppID", "example-ironsource-app");
        DortanexCore.setUserConsent(true);
        DortanexCore.enableDebug(true);
        DortanexCore.setInterstitialListener(new InterstitialListener() {
            // The interstitial is shown from inside its own load callback, for the placement the
            // payload names; a load failure, a show failure and the close each add one to
            // adsSettled.
            @Override public void onInterstitialLoaded(AdPayload p) { print("onInterstitialLoaded", p, null); DortanexCore.showAd(ExampleActivity.this, DortanexCore.INTERSTITIAL, p.placementId); }
            @Override public void onInterstitialLoadFail(AdPayload p, AdException e) { print("onInterstitialLoadFail", p, e); adsSettled++; }
            @Override public void onInterstitialShown(AdPayload p) { print("onInterstitialShown", p, null); }
            @Override public void onInterstitialShowFailed(AdPayload p, AdException e) { print("onInterstitialShowFailed", p, e); adsSettled++; }
            @Override public void onInterstitialClosed(AdPayload p) { print("onInterstitialClosed", p, null); adsSettled++; }
        });
        DortanexCore.setRewardedListener(new RewardedListener() {
            // The rewarded listener counts the same way; onRewardedFinished only prints, and the
            // count comes from the close or a failure.
            @Override public void onRewardedLoaded(AdPayload p) { print("onRewardedLoaded", p, null); DortanexCore.showAd(ExampleActivity.this, DortanexCore.REWARDED, p.placementId); }
            @Override public void onRewardedLoadFail(AdPayload p, AdException e) { print("onRewardedLoadFail", p, e); adsSettled++; }
            @Override public void onRewardedShown(AdPayload p) { print("onRewardedShown", p, null); }
            @Override public void onRewardedShowFailed(AdPayload p, AdException e) { print("onRewardedShowFailed", p, e); adsSettled++; }
            @Override public void onRewardedFinished(AdPayload p) { print("onRewardedFinished", p, null); }
            @Override public void onRewardedClosed(AdPayload p) { print("onRewardedClosed", p, null); adsSettled++; }
        });
        DortanexCore.setBannerListener(new BannerListener() {
            @Override public void onBannerLoaded(AdPayload p) { print("onBannerLoaded", p, null); DortanexCore.showAd(ExampleActivity.this, DortanexCore.BANNER, p.placementId); }
            @Override public void onBannerLoadFailed(AdPayload p, AdException e) { print("onBannerLoadFailed", p, e); adsSettled++; }
            @Override public void onBannerShown(AdPayload p) { print("onBannerShown", p, null); }
            @Override public void onBannerShowFailed(AdPayload p, AdException e) { print("onBannerShowFailed", p, e); adsSettled++; }
            // For the banner the impression is counted rather than the close, so the run can end
            // while the banner is still on screen.
            @Override public void onBannerImpression(AdPayload p) { print("onBannerImpression", p, null); adsSettled++; }
            @Override public void onBannerClosed(AdPayload p) { print("onBannerClosed", p, null); }
        });
        DortanexCore.initialize("example-publisher", new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                System.out.println("onInitializeSuccess, SDK " + DortanexCore.getSdkVersion());
                // runOnUiThread runs the loads on the main thread, at once if the callback is
                // already on it, otherwise posted to it.
                runOnUiThread(() -> {
                    DortanexCore.loadAd(ExampleActivity.this, DortanexCore.INTERSTITIAL, "example-interstitial");
                    DortanexCore.loadAd(ExampleActivity.this, DortanexCore.REWARDED, "example-video");
                    DortanexCore.loadBanner(ExampleActivity.this, "example-banner", new BannerConfig());
                });
            }

            @Override
            public void onInitializeFailed(AdException e) {
                System.out.println("onInitializeFailed " + e.getCode() + " " + e.getDescription());
                // Nothing is loaded on failure, so the counter jumps straight to its end value and
                // the launcher's loop stops.
                adsSettled = 3;
            }
        });
    }

    /**
     * Example: a close on placement example-interstitial prints "onInterstitialClosed
     * example-interstitial"; with an error it appends a colon, the code and the description.
     * payload must not be null.
     */
    private static void print(String callback, AdPayload payload, AdException error) {
        System.out.println(callback + " " + payload.placementId
                + (error == null ? "" : ": " + error.getCode() + " " + error.getDescription()));
    }
}
