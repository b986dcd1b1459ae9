/*
 * Animates this layout's height between two pixel values by rewriting its layout params on every
 * frame of a custom Animation. fillOutTo grows from a given start height. minifyTo shrinks from
 * the height recorded when the previous run ended. Both pass the shared startHeight, targetHeight
 * and direction fields to RollAnimation. The animating flag is set by the start callback and
 * cleared by the end callback, and it makes both methods ignore new requests while a run is in
 * progress. initAnimation must be called first, because both methods start the animation object it
 * creates.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * 渐进式滚动布局，用以实现动画效果下的，高度扩张和收缩
 */

public class GradualRollView extends RelativeLayout implements
        Animation.AnimationListener {

    private Animation animation;
    private int startHeight;
    private int targetHeight;
    private Direction direction;
    private boolean animating = false;

    public GradualRollView(Context context) {
        super(context);
    }

    public GradualRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAnimation() {
        animation = new RollAnimation();
        animation.setAnimationListener(this);
    }

    /**
     * Returns without effect when the heights are equal or a run is in progress; otherwise the
     * view is made visible and its height is reset before the run starts.
     */
    public void fillOutTo(int startHeight, int targetHeight, long duration) {
        if (startHeight == targetHeight || animating) {
            return;
        }
        this.startHeight = startHeight;
        this.targetHeight = targetHeight;
        this.direction = Direction.FILLOUT;
        prepareForRoll();

        animation.setDuration(duration);
        startAnimation(animation);
    }

    /**
     * 向上收回到targetHeight
     *
     * @param targetHeight
     * @param duration
     */
    public void minifyTo(int targetHeight, long duration) {
        if (targetHeight == this.targetHeight || animating) {
            return;
        }
        this.direction = Direction.MINIFY;
        // From here on, startHeight holds the new, smaller height and targetHeight keeps the
        // height recorded at the end of the last run. With the interpolation flipped, a run from
        // 300 to 100 lays out 300 at t=0 and 100 at t=1.
        this.startHeight = targetHeight;

        animation.setDuration(duration);
        startAnimation(animation);
    }

    /**
     * 扩张前把高度置为起始高度，这样之后 getLayoutParams().height 才有意义，
     * 因此需先运行 fillOutTo，再进行 minifyTo
     */
    private void prepareForRoll() {
        // Visibility is forced on because onAnimationEnd may have set it to GONE.
        setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = startHeight + 1;

        setLayoutParams(params);
    }

    public void onAnimationEnd(Animation animation) {
        if (targetHeight == 0) {
            setVisibility(View.GONE);
        }
        // Stores the height actually reached, so the next minifyTo both compares against it and
        // animates down from it.
        targetHeight = getLayoutParams().height;
        animating = false;
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    private float adjustInterpolation(float interpolatedTime) {
        // Only MINIFY flips the fraction; FILLOUT uses it as the framework delivers it.
        switch (direction) {
            case MINIFY:
                interpolatedTime = 1 - interpolatedTime;
                break;
        }
        return interpolatedTime;
    }

    /**
     * 逐步地扩张高度
     */
    private class RollAnimation extends Animation {

        /**
         * 动画逐步改变每一帧的过程 applyTransformation方法会被视察类调用来展示动画
         */
        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Frames that arrive while the flag is false leave the height untouched.
            if (animating) {
                int interval = targetHeight - startHeight;
                interpolatedTime = adjustInterpolation(interpolatedTime);
                // Height is start plus the interpolated share of the gap, truncated to int; e.g. 0
                // to 300 at t=0.5 gives 150.
                params.height = startHeight
                        + new Float(interval * interpolatedTime).intValue();
                setLayoutParams(params);
            }
        }
    }

    enum Direction {
        FILLOUT, MINIFY
    }
}
