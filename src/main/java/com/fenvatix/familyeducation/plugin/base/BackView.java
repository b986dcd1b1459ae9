/*
 * Fills the view with white and strokes a green, anti-aliased, left-pointing chevron. Its three
 * points are given in dp and passed through DensityUtils.dip2px, while the 4-pixel stroke width
 * stays unscaled.
 */
package com.fenvatix.familyeducation.plugin.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import com.fenvatix.familyeducation.plugin.util.display.DensityUtils;

public class BackView extends View{

    public BackView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        Paint p =new Paint();
        p.setAntiAlias(true);
        p.setColor(0xff23c683);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(4);
        Path path =new Path();
        // The open path runs from (46,6) to the apex at (30,25) and back out to (46,44), so the
        // point sits on the left.
        path.moveTo(DensityUtils.dip2px(getContext(),46),DensityUtils.dip2px(getContext(),6));
        path.lineTo(DensityUtils.dip2px(getContext(),30), DensityUtils.dip2px(getContext(),25));
        path.lineTo(DensityUtils.dip2px(getContext(),46),DensityUtils.dip2px(getContext(),44));
        canvas.drawPath(path, p);
    }
}
