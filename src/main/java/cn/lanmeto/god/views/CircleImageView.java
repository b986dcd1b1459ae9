/*
 * Rebuilds a circular clip path on every draw and lets the ImageView paint inside it.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is cut to the largest circle that fits the view.
 */
public class CircleImageView extends AppCompatImageView {

    private Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so size changes are picked up without a size-change hook.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save/restore confines the clip to the picture; a 200x100 view, for example, gets a
        // circle of radius 50 centred at (100, 50).
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
