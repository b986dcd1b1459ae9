package com.melnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog showing a caller's view, built through the Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private CustomDialog dialog;
        private View view;

        public Builder(Context context) {
            dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * Sets the text and click listener of the TextView with this id inside the view.
         */
        public Builder addTextViewOnclick(int id, String text, View.OnClickListener listener) {
            TextView textView = (TextView) view.findViewById(id);
            textView.setText(text);
            textView.setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            dialog.setContentView(view);
            return dialog;
        }
    }
}
