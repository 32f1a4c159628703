/*
 * Runs a fullscreen ad screen that talks to the rest of the program only through the default
 * EventBus, using events keyed by the ad id. onCreate reads the id, close delay, orientation,
 * publisher URL and cabinet name from the Intent, registers on the bus and announces itself with
 * CreatedEvent. The layout arrives later in a SetViewEvent. Handling it wires the close button,
 * which appears after the delay, and an informer button that toggles a label linking to the
 * publisher. A FailEvent shows the close button early, and closing posts CloseEvent before the
 * activity finishes. Events carrying another id are ignored.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.AnimationComponent;

public class FullscreenAdActivity extends AppCompatActivity{
    /**
     * Intent extra keys that onCreate reads; the sender must use these constants.
     */
    public final static String EXTRA_ID = "ID";
    public final static String EXTRA_CLOSE_TIMEOUT = "CLOSE_TIMEOUT";
    public final static String EXTRA_ORIENTATION = "ORIENTATION";
    public final static String PUBLISHER_URL = "PUBLISHER_URL";

    public final static String CABINET = "CABINET";

    protected String adId;
    /**
     * Milliseconds before the close button appears; 1000 is used when the extra is absent.
     */
    protected long closeTimeout = 1000;
    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    protected WebView webView;
    protected String publisherUrl;
    protected String cabinetName;

    protected AnimationComponent informerAnimationComponent;


    protected ImageButton closeButton;
    protected ImageButton informerButton;
    protected TextView informerText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before CreatedEvent is posted means a SetViewEvent posted in response can
        // reach this activity.
        EventBus.getDefault().register(this);

        Intent i = getIntent();
        adId = i.getStringExtra(EXTRA_ID);
        closeTimeout = i.getLongExtra(EXTRA_CLOSE_TIMEOUT,1000);
        orientation = i.getIntExtra(EXTRA_ORIENTATION,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        publisherUrl = i.getStringExtra(PUBLISHER_URL);
        cabinetName = i.getStringExtra(CABINET);
        setRequestedOrientation(orientation);
        // WebView remote debugging is switched on only for builds marked debuggable.
        if ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) ) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        EventBus.getDefault().post(new CreatedEvent(adId));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // Back goes through closeAd, so subclasses that override closeAd also control the back
        // key.
        closeAd();
    }

    protected void setCloseButtonVisible(boolean visible){
        if(closeButton != null){
            // GONE removes the button from layout entirely when hidden, unlike INVISIBLE.
            closeButton.setVisibility(visible?View.VISIBLE:View.GONE);
        }

    }

    protected void closeAd(){
        // CloseEvent is posted before finish so that listeners learn which ad was closed.
        EventBus.getDefault().post(new CloseEvent(adId));
        finish();
    }

    @Subscribe
    public void onFailEvent(FailEvent failEvent){
        if(failEvent.id.equals(adId)){
            // Before SetViewEvent has arrived closeButton is null, so this call has no effect.
            setCloseButtonVisible(true);
        }
    }

    @Subscribe
    public void onSetViewEvent(SetViewEvent setViewEvent){
        if(setViewEvent.id.equals(adId)){
            // The supplied view becomes the content, and every findViewById below searches it.
            this.setContentView(setViewEvent.view);

            webView = findViewById(R.id.webview);

            closeButton = findViewById(R.id.close);
            informerButton = findViewById(R.id.informer);
            informerText = findViewById(R.id.infromerText);
            informerText.setText("Ad by "+cabinetName);
            // The label starts hidden and is revealed only through the informer animation.
            informerText.setVisibility(View.INVISIBLE);

            setCloseButtonVisible(false);
            // The tick interval equals the total, so onFinish fires once after closeTimeout ms;
            // with the default that is 1000 ms. The click listener is attached only then.
            new CountDownTimer(closeTimeout, closeTimeout){
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    setCloseButtonVisible(true);
                    closeButton.setOnClickListener(view -> closeAd());
                }
            }.start();

            informerButton.setOnClickListener(view -> {
                // Created on the first tap with the label closed, so that first tap plays the
                // forward animation; the label's click opens publisherUrl with ACTION_VIEW.
                if(informerAnimationComponent == null){
                    informerAnimationComponent = new AnimationComponent(informerText,this,false);
                    informerText.setOnClickListener(view1 -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(publisherUrl))));
                }

                informerAnimationComponent.animate();
            });
        }
    }

    /**
     * Payload posted from onCreate; it carries only the ad id.
     */
    public static class CreatedEvent {
        public final String id;

        public CreatedEvent(String id) {
            this.id = id;
        }
    }

    public static class CloseEvent {
        public final String id;
        public CloseEvent(String id) {
            this.id = id;
        }
    }

    public static class FailEvent {
        public final String id;
        public FailEvent(String id) {
            this.id = id;
        }
    }

    public static class SetViewEvent {
        public final String id;
        public final View view;
        public SetViewEvent(String id, View view) {
            this.id = id;
            this.view = view;
        }
    }

}
