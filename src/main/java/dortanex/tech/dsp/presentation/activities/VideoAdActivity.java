/*
 * Adds video control to the fullscreen ad by calling JavaScript on the page's adsManager object in
 * the WebView. After the base view setup it starts playback, resets the sound state and sets up a
 * timer label. Playback is paused and resumed with the activity lifecycle. ProgressEvent updates
 * the timer label and, at zero, toggles it and closes an open informer label. FinishEvent sets
 * isVideoFinished, which subclasses read.
 */
package dortanex.tech.dsp.presentation.activities;

import android.widget.ImageButton;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.AnimationComponent;

public class VideoAdActivity extends FullscreenAdActivity{

    /**
     * Set only by a matching FinishEvent and reset on every SetViewEvent.
     */
    protected boolean isVideoFinished = false;

    private static final float SOUND_UNMUTE = 1f;
    private float volume=SOUND_UNMUTE;
    protected AnimationComponent timerAnimationComponent;
    protected TextView timerText;
    protected ImageButton soundButton;

    @Override
    protected void setCloseButtonVisible(boolean visible){
        // Any visibility change, whatever the argument, also toggles the timer label. During the
        // base SetViewEvent handling the component does not exist yet, so nothing toggles there.
        super.setCloseButtonVisible(visible);
        if(timerAnimationComponent!=null) {
            timerAnimationComponent.animate();
        }
    }

    @Override
    public void onSetViewEvent(SetViewEvent setViewEvent) {
        super.onSetViewEvent(setViewEvent);
        soundButton = findViewById(R.id.sound);
        timerText = findViewById(R.id.timerText);
        if(timerAnimationComponent == null){
            // Created as open, so the immediate animate() runs the back animation, which ends with
            // the label INVISIBLE.
            timerAnimationComponent = new AnimationComponent(timerText,this,true);
            timerAnimationComponent.animate();
        }
        setVolume(SOUND_UNMUTE);
        // 1f - volume flips the level between 1 and 0, for example 1.0 → 0.0 → 1.0.
        soundButton.setOnClickListener(view -> setVolume(volume = 1f-volume));
        isVideoFinished = false;
        // Playback starts only after the new view, and with it webView, has been set.
        webView.loadUrl("javascript:adsManager.start();");
    }

    protected void resumeVideo(){
        if(webView!=null){
            webView.loadUrl("javascript:adsManager.resume();");
        }
    }

    protected void pauseVideo(){
        if(webView!=null){
            webView.loadUrl("javascript:adsManager.pause();");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before the first SetViewEvent webView is null, so this does nothing.
        resumeVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    private void setVolume(float volume) {
        this.volume = volume;
        // Float concatenation puts the value into the script, for example setVolume(0.0);.
        webView.loadUrl("javascript:adsManager.setVolume("+volume+");");
        if(soundButton != null) {
            // The 0.1 threshold picks the icon: 1.0 shows volume on and 0.0 shows volume off.
            soundButton.setImageResource(
                    volume > 0.1f ?
                            R.drawable.ic_action_volume_on :
                            R.drawable.ic_action_volume_off);
        }
    }

    protected void setTimerText(int seconds){
        if(timerText!=null){
            timerText.setText("Осталось "+seconds+" секунд");
        }

    }

    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent){
        if(finishEvent.id.equals(adId)){
            isVideoFinished = true;
        }
    }

    @Subscribe
    public void onProgressEvent(ProgressEvent progressEvent){
        if(progressEvent.id.equals(adId)){
            // Digits stripped from the label, for example "Осталось 5 секунд" → 5, are compared
            // with the event; a repeated value is ignored.
            if(Integer.parseInt(timerText.getText().toString().replaceAll("\\D+",""))==progressEvent.duration){
                return;
            }
            setTimerText(progressEvent.duration);
            // At zero the informer is closed only if it is open, since animate would otherwise
            // open it, and the timer label is toggled.
            if(progressEvent.duration == 0){
                if(informerAnimationComponent!=null && informerAnimationComponent.isOpened){
                    informerAnimationComponent.animate();
                }
                timerAnimationComponent.animate();
            }
        }
    }

    /**
     * duration is the number of seconds shown on the timer label.
     */
    public static class ProgressEvent {
        public final String id;
        public final int duration;
        public ProgressEvent(String id, int duration) {
            this.id = id;
            this.duration = duration;
        }
    }

    public static class FinishEvent {
        public final String id;
        public FinishEvent(String id) {
            this.id = id;
        }
    }

}
