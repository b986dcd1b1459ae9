/*
 * Holds the active skin and resolves resources through it. load builds a Resources object over the
 * skin apk and tells attached screens to refresh. The getters map an app resource id, by its type
 * and entry name, to the skin's id and fall back to the app's own resource when the skin has none.
 * The instance is a lazily created singleton, also used by the inflater factory.
 */
package cn.lanmeto.god.skin.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.skin.listener.SkinLoadListener;
import cn.lanmeto.god.skin.listener.SkinUpdateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The loaded skin: a resource package (an apk file) whose colours and drawables replace the app's
 * ones of the same name. Screens attached here are told to redraw when a skin loads.
 */
public class SkinManager {

    private static SkinManager instance;

    /**
     * Attached screens; attach ignores duplicates, so each screen refreshes once per load.
     */
    private List<SkinUpdateListener> listeners = new ArrayList<>();
    /**
     * Null until a load succeeds, and while it is null every getter uses the app's resources.
     */
    private Resources skinResources;
    private String skinPackage;

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void attach(SkinUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void detach(SkinUpdateListener listener) {
        listeners.remove(listener);
    }

    public void load(String skinPath, SkinLoadListener listener) {
        listener.onStart();
        try {
            Context context = MyApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPath, 0);
            // This failure is reported before any field changes, so the previous skin stays in
            // effect.
            if (!new File(skinPath).exists() || info == null) {
                listener.onFailed();
                return;
            }
            // addAssetPath is called by reflection to point the new AssetManager at the skin file;
            // any reflection error lands in the catch below.
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, skinPath);
            Resources appResources = context.getResources();
            // Uses the app's display metrics and configuration, so density and locale qualifiers
            // resolve in the skin as they do for the app.
            skinResources = new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration());
            skinPackage = info.packageName;
        } catch (Exception e) {
            listener.onFailed();
            return;
        }
        // Iterates over a copy, so a listener may attach or detach during refreshSkin.
        for (SkinUpdateListener updateListener : new ArrayList<>(listeners)) {
            updateListener.refreshSkin();
        }
        listener.onSuccess();
    }

    /** The skin's resource id for the app resource resId, or 0 when no skin holds one of that name. */
    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        Resources appResources = MyApplication.getAppContext().getResources();
        // Example: an app colour with entry name "title_bg" is looked up as color/title_bg in
        // skinPackage; the skin's id is returned, or 0 when the skin has no such entry.
        return skinResources.getIdentifier(appResources.getResourceEntryName(resId),
                appResources.getResourceTypeName(resId), skinPackage);
    }

    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        // A skin that holds the name wins; otherwise the app's resource with the original id is
        // used.
        return id != 0 ? skinResources.getColorStateList(id) : MyApplication.getAppContext().getResources().getColorStateList(resId);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getDrawable(id) : MyApplication.getAppContext().getResources().getDrawable(resId);
    }
}
