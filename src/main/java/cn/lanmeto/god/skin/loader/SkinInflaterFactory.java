/*
 * Acts as the layout inflater factory for a screen. onCreateView builds each view itself, records
 * those whose background, textColor or src attribute names a resource, and applies the current
 * skin to them at once. applySkin later re-applies the skin to every recorded view, and clean
 * drops the records. Returning null leaves a tag to the inflater's own handling.
 */
package cn.lanmeto.god.skin.loader;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the views of the screen it is installed on and remembers those whose background, text
 * colour or image come from resources, so applySkin can take them from the loaded skin.
 */
public class SkinInflaterFactory implements LayoutInflaterFactory {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Packages tried in this order for bare tag names such as TextView or View.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Holds each skinned view until clean is called, so the recorded views stay referenced until
     * then.
     */
    private List<SkinItem> skinItems = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        // Null when creation failed; then nothing is recorded and the inflater creates the view
        // itself.
        if (view != null) {
            SkinItem item = new SkinItem(view, attrs);
            if (item.isSkinned()) {
                skinItems.add(item);
                // Applied straight away so a view inflated after a skin load already shows that
                // skin.
                item.apply();
            }
        }
        return view;
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // A dotted name is a full class name, such as a support or custom view, and needs no
            // prefix.
            if (name.indexOf('.') != -1) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    // Example: "TextView" resolves under android.widget, while "View" fails there
                    // and resolves under android.view.
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            // left to the inflater
        }
        // Reached when no prefix matched or creation threw.
        return null;
    }

    public void applySkin() {
        for (SkinItem item : skinItems) {
            item.apply();
        }
    }

    public void clean() {
        skinItems.clear();
    }

    private static class SkinItem {
        private View view;
        private int background;
        private int textColor;
        private int src;

        SkinItem(View view, AttributeSet attrs) {
            this.view = view;
            // 0 when the attribute is missing or holds a literal value, such as a colour written
            // inline, instead of a resource reference.
            background = attrs.getAttributeResourceValue(ANDROID_NS, "background", 0);
            textColor = attrs.getAttributeResourceValue(ANDROID_NS, "textColor", 0);
            src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        }

        boolean isSkinned() {
            return background != 0 || textColor != 0 || src != 0;
        }

        void apply() {
            SkinManager skin = SkinManager.getInstance();
            try {
                if (background != 0) {
                    view.setBackground(skin.getDrawable(background));
                }
                // textColor and src apply only to views of the matching type; other views keep the
                // id but ignore it.
                if (textColor != 0 && view instanceof TextView) {
                    ((TextView) view).setTextColor(skin.getColorStateList(textColor));
                }
                if (src != 0 && view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(skin.getDrawable(src));
                }
            } catch (Exception e) {
                // a resource of another type than expected keeps the view as inflated
            }
        }
    }
}
