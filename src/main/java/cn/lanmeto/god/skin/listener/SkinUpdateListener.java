package cn.lanmeto.god.skin.listener;

/**
 * A screen that redraws its skinned views when a new skin is loaded.
 */
public interface SkinUpdateListener {

    void refreshSkin();
}
