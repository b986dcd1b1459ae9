/*
 * Builds a single-line EditText in code, stretched to the full width, and offers its trimmed text
 * and a way to close the soft keyboard for it.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The keyword box of a search screen.
 */
public class SearchEditBox extends LinearLayout {

    private EditText editText;

    public SearchEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setHint("请输入店铺名称");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // Trimmed, so "  tea  " gives "tea", and input of only spaces gives an empty string.
        return editText.getText().toString().trim();
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The box's own window token picks the window whose keyboard is closed; flag 0 sets no
        // extra condition.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
