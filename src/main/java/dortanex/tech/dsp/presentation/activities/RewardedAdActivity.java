/*
 * Runs a video ad whose early close must be confirmed. While isVideoFinished is false, closeAd
 * pauses the video and shows a dialog. Continuing or cancelling the dialog resumes playback, and
 * confirming posts CloseEvent and finishes. Once a FinishEvent has marked the video finished,
 * closing behaves as in the base class.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.AlertDialog;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class RewardedAdActivity extends VideoAdActivity{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSetViewEvent(SetViewEvent setViewEvent) {
        super.onSetViewEvent(setViewEvent);
    }

    @Override
    protected void closeAd(){
        if(isVideoFinished){
            super.closeAd();
        } else {
            pauseVideo();
            // The dialog warns that closing now cancels the reward; the positive button keeps
            // watching and the negative button closes.
            new AlertDialog.Builder(this)
                    .setTitle("Закрыть видео")
                    .setMessage("Вы уверены? Вознаграждение \nбудет отменено.")
                    .setPositiveButton("Продолжить", (dialog, which) -> {
                        dialog.dismiss();
                        resumeVideo();
                    })
                    .setNegativeButton("Закрыть", (dialog, which) -> {
                        dialog.dismiss();
                        // This repeats the base close steps rather than calling closeAd, because
                        // the flag is still false and closeAd would show the dialog again.
                        EventBus.getDefault().post(new FullscreenAdActivity.CloseEvent(adId));
                        finish();
                    })
                    .setOnCancelListener(dialog -> resumeVideo())
                    .show();

        }
    }

    @Override
    public void onBackPressed(){
        closeAd();
    }

}
