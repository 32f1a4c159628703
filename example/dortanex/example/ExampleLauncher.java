/*
 * Runs ExampleActivity inside Robolectric, with StandInWebView as the WebView shadow, and drives
 * the parts no user is there for. run loops: it advances the main looper, sends reportLoad to each
 * new player WebView, and hands each activity the app starts to watch, which plays the video
 * through the bridge when the screen has one and then clicks close. The loop ends when adsSettled
 * reaches 3 or after 60 seconds of wall time.
 */
package dortanex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dortanex.tech.dsp.R;
import standin.StandInServer;
import standin.StandInWebView;

/**
 * Starts ExampleActivity under Robolectric, the Android host here, against the stand-in server of
 * stubs/, and plays the parts of the system and the user: it opens the ad screens the app asks
 * for, plays the video page's part (Robolectric's WebView runs no script) and closes each ad.
 * JUnit only hosts the run; nothing is asserted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInWebView.class)
public class ExampleLauncher {
    private static final String BRIDGE = "DortanexSDK";

    /**
     * Lets the test run as a plain program: each failure's stack trace is printed, then the exit
     * status is 0 if the run passed and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Set<WebView> players = new HashSet<>();
        long end = System.currentTimeMillis() + 60_000;
        while (app.adsSettled < 3 && System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's clock by 50 ms and runs the main-thread tasks now
            // due; the real sleep gives the network threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            for (WebView webView : StandInWebView.loaded) {
                // players.add is false for a WebView already seen, so each player page gets
                // reportLoad only once.
                if (shadowOf(webView).getJavascriptInterface(BRIDGE) != null && players.add(webView)) {
                    System.out.println("(the player page can play the video)");
                    StandInWebView.callBridge(webView, BRIDGE, "reportLoad");
                }
            }
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // watched once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                watch(next);
            }
        }
        System.out.println(app.adsSettled == 3 ? "Done: every ad was shown or failed." : "Gave up after 60 s.");
    }

    private static void watch(Intent intent) throws Exception {
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        if (shadowOf(webView).getJavascriptInterface(BRIDGE) != null) {
            System.out.println("(the video plays to its end)");
            // Three reports for a 3-second video leave 2, 1 and 0 seconds, then reportComplete
            // follows.
            for (int second = 1; second <= 3; second++) {
                StandInWebView.callBridge(webView, BRIDGE, "reportProgress", (float) second, 3f);
            }
            StandInWebView.callBridge(webView, BRIDGE, "reportComplete");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("(the user closes " + screenClass.getSimpleName() + ")");
        screen.findViewById(R.id.close).performClick();
    }
}
