/*
 * Stacks a content panel under a bottom strip and lets the base class's gesture callbacks drag the
 * strip vertically. Each measure pass first fixes slideRange, the strip's height, and layout then
 * pins the strip to the bottom slideRange pixels. A drag scrolls the strip between 0 and
 * -slideRange. Releases and taps settle it at one end with a 200 ms translate animation.
 * scrollMode selects the behaviour: gestures act only at 20, and at 30 the content panel is
 * measured shorter by slideRange.
 */
package com.fenvatix.familyeducation.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class SlideViewGroup extends myBaseView {

    private Activity activity;

    private ViewGroup contentGroup;
    private ViewGroup slideGroup;
    private View slideViewContent;
    private View contentView;

    /**
     * Set on every measure pass; it is both the strip's on-screen height and the lowest scroll
     * offset allowed.
     */
    private int slideRange;

    /**
     * 10：默认；20：底部可拖动；30：内容区高度减去底部高度
     */
    private int scrollMode = 10;

    /**
     * Any Context that is not an Activity throws ClassCastException, and activity must be set
     * before initViews builds contentGroup with it.
     */
    public SlideViewGroup(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public SlideViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    /**
     * 游标滑动动画
     *
     * @param up true:向上
     */
    private void animateSlide(final boolean up) {
        // A negative scroll pushes the strip's content down, so negating it gives the starting
        // translation; scrollY -40 gives startH 40.
        int startH = -slideGroup.getScrollY();
        int endH;
        if (up) {
            endH = 0;
            slideGroup.scrollTo(0, endH);
        } else {
            endH = slideRange;
            // The scroll is reset so that the translation alone shows the movement: with
            // slideRange 120 the content moves from 40 to 120 before onAnimationEnd takes over.
            slideGroup.scrollTo(0, 0);
        }

        slideGroup.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0, 0, startH, endH);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Because fill-after is off, the translation is dropped on finish, so the lowered
                // state is kept by scrolling to -slideRange; the raised state is already at scroll
                // 0.
                if (!up) {
                    slideGroup.scrollTo(0, -slideRange);
                }

            }
        });
        animation.setDuration(200);
        animation.setFillAfter(false);
        animation.setInterpolator(new DecelerateInterpolator());
        slideGroup.startAnimation(animation);
    }

    /**
     * 初始化
     */
    private void initViews() {

        slideGroup = new ViewGroup(getContext()) {

            // Adding a child replaces any existing one, so the strip holds one child, recorded as
            // slideViewContent.
            @Override
            public void addView(View child) {
                slideGroup.removeAllViews();
                super.addView(child);
                slideViewContent = child;
            }


            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int pCount = getChildCount();
                if (pCount < 1) {
                    return;
                }
                for (int i = 0; i < pCount; i++) {
                    View pView = getChildAt(i);
                    pView.layout(0, 0, pView.getMeasuredWidth(),pView.getMeasuredHeight());
                }
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int pCount = getChildCount();
                if (pCount < 1) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                int pHeight = 0;
                for (int i = 0; i < pCount; i++) {

                    View pView = getChildAt(i);

                    pView.measure(widthMeasureSpec, heightMeasureSpec);

                    // The strip's height is forced to the last child's measured height, so a
                    // single child sizes the strip exactly; with no children it falls back to
                    // default measuring.
                    pHeight = pView.getMeasuredHeight();
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(pHeight,
                        MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        contentGroup = new ViewGroup(activity) {

            // Unlike the strip, this panel appends children, and contentView tracks the most
            // recently added one.
            @Override
            public void addView(View child) {
                super.addView(child);
                contentView = child;

            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int pCount = getChildCount();
                if (pCount < 1) {
                    return;
                }
                for (int i = 0; i < pCount; i++) {
                    View pView = getChildAt(i);
                    pView.layout(0, 0, pView.getMeasuredWidth(),pView.getMeasuredHeight());
                }
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int pCount = getChildCount();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                if (pCount < 1) {
                    return;
                }
                for (int i = 0; i < pCount; i++) {
                    View pView = getChildAt(i);
                    pView.measure(widthMeasureSpec, heightMeasureSpec);
                }

            }
        };
        contentGroup.setBackgroundResource(android.R.color.white);

        removeAllViews();
        addView(contentGroup);
        addView(slideGroup);

        contentGroup.setId(android.R.id.text1);
        slideGroup.setId(android.R.id.text2);

    }

    /**
     * 设置内容
     *
     * @param view 设置显示内容页view
     */
    public void setContentView(View view) {
        // Repeated calls stack views in the panel, all laid out at its top-left corner, instead of
        // replacing the earlier one.
        contentGroup.addView(view);
        contentView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (scrollMode != 20) {
            return true;
        }
        setScrollingCacheEnabled(true);
        // The scroll at a drag's first move is the base, so each event applies the total distance
        // from the down event rather than the per-step distanceY.
        if (!isDragging) {
            startScrollY = slideGroup.getScrollY();
            isDragging = true;
        }

        // The offset is the y difference between the two events, subtracted from the scroll captured
        // at drag start. startScrollY -100 with movedY 30 gives -130.
        float movedY = e2.getY() - e1.getY();
        int endX = Math.round(startScrollY - movedY);

        // With slideRange 120, -130 clamps to -120 and 15 clamps to 0.
        if (endX > 0) {
            endX = 0;
        } else if (endX < -slideRange) {
            endX = -slideRange;
        }

        slideGroup.scrollTo(0, endX);

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        if (scrollMode != 20) {
            return true;
        }
        if (isDragging) {
            return true;
        }
        if (slideGroup.getScrollY() != 0) {// 0，未打开
            animateSlide(true);
        }
        return super.onSingleTap(e);
    }

    @Override
    protected void onUp(MotionEvent ev) {

        super.onUp(ev);
        if (!isDragging) {
            return;
        }
        isDragging = false;
        int doneY = slideGroup.getScrollY();
        // A release exactly at either end needs no settling; otherwise the strip snaps to the
        // nearer end. With slideRange 120 the midpoint is -60, so -50 returns to 0 and -70 goes to
        // -120.
        if (doneY == 0) {

        } else if (doneY == -slideRange) {

        } else {
            //贴边动画效果
            animateSlide(doneY > -slideRange / 2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public int getContentGroupID() {
        return android.R.id.text1;
    }

    public ViewGroup getContentGroupView() {
        return contentGroup;
    }

    public View getContentView() {
        return contentView;
    }

    public int getSlideGroupID() {
        return android.R.id.text2;
    }

    public View getSlideViewContent() {
        return slideViewContent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentGroup.layout(0, 0, contentGroup.getMeasuredWidth(),
                contentGroup.getMeasuredHeight());
        slideGroup.layout(0, getMeasuredHeight() - slideRange,
                slideGroup.getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED height lets the strip report its natural height before the content panel
        // is sized from it.
        slideGroup.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        slideRange = slideGroup.getMeasuredHeight();

        contentGroup.measure(widthMeasureSpec, heightMeasureSpec);
        // The panel is measured again with the height reduced by slideRange and the incoming mode
        // kept; 800 px with a 120 px strip gives 680.
        if (scrollMode == 30) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    height - slideRange, MeasureSpec.getMode(heightMeasureSpec));
        }
        contentGroup.measure(widthMeasureSpec, heightMeasureSpec);
    }

}
