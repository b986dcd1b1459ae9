/*
 * Builds a bottom-anchored, full-width dialog in code. builder() creates the dialog, the item
 * container and the cancel row. Every setter, addSheetItem and show use the dialog or container,
 * so builder() must run before any of them. Each added item becomes a row above the cancel row.
 * Tapping any row dismisses the dialog before its listener runs.
 */
package com.melnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen listing the sheet items above a cancel item.
 * Usage: new ActionSheetDialog(context).builder().addSheetItem(...).show().
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    /**
     * Read when the cancel row is tapped, so setting it after builder() still takes effect.
     */
    private OnSheetCancelCliclListener cancelClickListener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        // The cancel row is added after the item container, so items added later always appear
        // above it.
        TextView cancelView = createItemView("取消", Color.BLACK);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel listener is optional. Without one, the tap only dismisses the dialog.
                if (cancelClickListener != null) {
                    cancelClickListener.onClick();
                }
            }
        });
        root.addView(cancelView);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity and a full-width, wrap-height layout make the dialog sit as a sheet along
        // the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelClickListener(OnSheetCancelCliclListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    /**
     * which is the item's position, counting from 0 in the order added.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The child count taken before the add is this row's index, so the first item gets 0 and
        // the second gets 1. It is captured per row in the final local.
        final int which = itemsLayout.getChildCount();
        TextView itemView = createItemView(strItem, Color.parseColor(color.value));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The item listener is not null-checked, so every item needs one.
                listener.onClick(which);
            }
        });
        itemsLayout.addView(itemView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createItemView(String text, int textColor) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        // Row height is 48 dp converted to pixels, for example 96 px at density 2.0.
        textView.setHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return textView;
    }

    /**
     * Called after the dialog is dismissed by the cancel row.
     */
    public interface OnSheetCancelCliclListener {
        void onClick();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Each constant carries a colour string that addSheetItem passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String value;

        SheetItemColor(String value) {
            this.value = value;
        }
    }
}
