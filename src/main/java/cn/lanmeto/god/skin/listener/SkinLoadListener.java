package cn.lanmeto.god.skin.listener;

/**
 * Progress of loading a skin file.
 */
public interface SkinLoadListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
