/*
 * Provides an image view that opens MainActivity on a long press. All three constructors chain
 * into the three-argument one, which registers the view as its own long-click listener.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import cn.lanmeto.god.activity.MainActivity;

public class TitleBarBackImageView extends AppCompatImageView implements View.OnLongClickListener{
    private Context context;
    public TitleBarBackImageView(Context context){
        this(context, null);
    }
    public TitleBarBackImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarBackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLongClick();
    }
    private void initLongClick(){
        setOnLongClickListener(this);
    }
    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
