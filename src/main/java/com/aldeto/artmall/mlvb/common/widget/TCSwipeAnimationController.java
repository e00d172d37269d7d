/*
 * Watches the touches it is given from down to up and acts on the horizontal distance between
 * them. When that distance exceeds the system touch slop, it animates the assigned view's
 * translationX to the view's own width for a rightward swipe, or back to 0 for a leftward one. The
 * moving flag, read through isMoving, is true from the start of such an animation until it ends.
 */
package com.aldeto.artmall.mlvb.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swiping right moves the control layer off the screen, swiping left brings it back.
 */
public class TCSwipeAnimationController {

    private final int touchSlop;
    private View animationView;
    private float downX;
    private boolean moving;

    public TCSwipeAnimationController(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimationView(View view) {
        animationView = view;
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean processEvent(MotionEvent event) {
        if (animationView == null) {
            // Without a view set, events are left unconsumed.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downX;
                // Example: with a slop of 24 px, releasing 30 px right of the down point slides
                // the view off by its full width, while releasing 20 px away does nothing.
                if (Math.abs(dx) > touchSlop) {
                    moving = true;
                    animationView.animate().translationX(dx > 0 ? animationView.getWidth() : 0)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    moving = false;
                                }
                            }).start();
                }
                return true;
            default:
                // Moves and other actions are consumed but change nothing; only the down and up
                // positions count.
                return true;
        }
    }
}
