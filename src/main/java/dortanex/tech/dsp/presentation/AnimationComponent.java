/*
 * Shows and hides a view by playing one of two animations, each loaded from resources on first use
 * and then reused. animate() picks the back animation when isOpened is true and the forward
 * animation otherwise. The listeners update isOpened when an animation ends and set isAnimating
 * for its duration. Calls made while an animation is running are ignored, so each call toggles the
 * view at most once.
 */
package dortanex.tech.dsp.presentation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortanex.tech.dsp.R;

public class AnimationComponent {

    private final View view;
    private Animation forward;
    private Animation back;
    private final Context context;

    /**
     * Starts at the value given to the constructor and changes only in onAnimationEnd, so it does
     * not flip until an animation has finished.
     */
    public boolean isOpened;
    public boolean isAnimating = false;

    public AnimationComponent(View view,Context context, boolean isOpened){
        this.view = view;
        this.context = context;
        this.isOpened = isOpened;
    }

    public void animate(){
        // Drops the request instead of queuing it; the caller's tap or event is lost while an
        // animation is in flight.
        if(isAnimating){
            return;
        }
        if(isOpened){
            lazyBackAnimation();
        } else {
            lazyForwardAnimation();
        }
    }

    private void lazyBackAnimation() {
        if(back == null) {
            back = AnimationUtils.loadAnimation(context, R.anim.back);
            // Fill-after keeps the view at the animation's final transformation instead of
            // snapping back when it ends.
            back.setFillAfter(true);
            back.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isOpened = false;
                    isAnimating = false;
                    // The view ends hidden but keeps its layout space, because INVISIBLE is used
                    // rather than GONE.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        view.startAnimation(back);
    }

    private void lazyForwardAnimation() {
        if(forward == null) {
            forward = AnimationUtils.loadAnimation(context, R.anim.forward);
            forward.setFillAfter(true);
            forward.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isOpened = true;
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // A GONE view is moved to INVISIBLE before the animation starts, and the start listener
        // then makes it VISIBLE.
        if(view.getVisibility() == View.GONE) {
            view.setVisibility(View.INVISIBLE);
        }
        view.startAnimation(forward);
    }

}
