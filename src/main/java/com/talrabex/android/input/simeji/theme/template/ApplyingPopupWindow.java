/*
 * Modal dialog that plays a frame animation while something is being applied, then a finished
 * animation that closes the dialog on its own. startApplyingAnimation and startApplyOverAnimation
 * share the ImageView, the enabled TextView and one Handler. The finished animation posts
 * mDismissAction for 1.5 seconds later, and the applying animation cancels any such pending
 * dismiss. Touches are swallowed, so a touch does not close the dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;

public class ApplyingPopupWindow extends Dialog {
    /**
     * Created on the constructing thread's looper; posting the dismiss and removing it both go
     * through this one instance, so they must not use another handler.
     */
    private Handler mHandler = new Handler();
    private ImageView mAnimation;
    private TextView mEnabled;
    /**
     * One shared Runnable instance, so removeCallbacks in startApplyingAnimation matches and drops
     * every pending post of it.
     */
    private final Runnable mDismissAction = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ApplyingPopupWindow(Context context) {
        super(context, R.style.NoTitlePopupDialog);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with MATCH_PARENT params, so the layout fills
        // the dialog window instead of using its root's own layout params.
        View dialogView = inflater.inflate(
                R.layout.layout_applying_dialog, null);
        mAnimation = (ImageView) dialogView.findViewById(R.id.animation);
        mEnabled = (TextView) dialogView.findViewById(R.id.enable);
        // Starts hidden; only startApplyOverAnimation makes it visible.
        mEnabled.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addContentView(dialogView, params);
    }

    /**
     * Shows the looping "applying" frames and hides the enabled text, so it may be called again
     * after startApplyOverAnimation to reset the view; a dismiss that is still pending is dropped.
     */
    public void startApplyingAnimation() {
        mHandler.removeCallbacks(mDismissAction);
        if (mAnimation != null) {
            mAnimation.setBackgroundResource(R.drawable.applying_anim);
            // After setBackgroundResource the background must be an AnimationDrawable, or this
            // cast throws ClassCastException.
            final AnimationDrawable animationDrawable = (AnimationDrawable) mAnimation.getBackground();
            animationDrawable.start();
        }
        if (mEnabled != null) {
            mEnabled.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps in the finished animation, shows the enabled text and schedules the dismiss; each call
     * posts another dismiss, until startApplyingAnimation removes them.
     */
    public void startApplyOverAnimation() {
        if (mAnimation != null) {
            mAnimation.setBackgroundResource(R.drawable.applyover_anim);
            final AnimationDrawable animationDrawable = (AnimationDrawable) mAnimation.getBackground();
            animationDrawable.start();
            // The dismiss is scheduled only when the image view exists, and it runs 1500 ms after
            // this call.
            mHandler.postDelayed(mDismissAction, 1500);
        }
        if (mEnabled != null) {
            mEnabled.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, which consumes every touch and skips Dialog's
        // default handling, such as cancelling on a touch outside the window.
        return true;
    }
}
