/*
 * A title-less dialog on a transparent background showing a promotion's picture, loaded from
 * popPath through ImageLoader. Every click handled here dismisses it, and a click on the picture
 * first opens the promotion's uv link through NativeView.
 */
package cn.lanmeto.god.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.bean.PromsList;
import cn.lanmeto.god.utils.ImageLoader;

import com.melnodex.bitmap.BitmapDisplayConfig;

/**
 * The home page's promotion popup: its picture opens the promotion's link, the close mark just
 * closes it.
 */
public class PromsDialog extends Dialog implements View.OnClickListener {

    private PromsList proms;

    public PromsDialog(Context context, PromsList proms) {
        super(context);
        this.proms = proms;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_proms);
        // Color 0 is fully transparent, so nothing shows around the layout's own content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ImageView picture = (ImageView) findViewById(R.id.iv_proms);
        ImageLoader.getInstance(context).display(picture, proms.popPath, new BitmapDisplayConfig());
        picture.setOnClickListener(this);
        findViewById(R.id.iv_proms_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close mark skips this step and only dismisses.
        if (v.getId() == R.id.iv_proms) {
            NativeView.startActivityByUv(getContext(), proms.uv);
        }
        // Comes after the link is started, so the popup closes in both cases.
        dismiss();
    }
}
