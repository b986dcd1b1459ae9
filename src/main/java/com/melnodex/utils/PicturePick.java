/*
 * Callbacks for picking a picture: one to ask for camera permission and one for the pick result.
 */
package com.melnodex.utils;

/**
 * 选图相关回调
 */
public class PicturePick {

    /**
     * 拍照前需要申请相机权限
     */
    public interface OnPermissionListener {
        void onRequestPermission();
    }

    /**
     * 选图结果：成功时 data 为图片路径列表，失败时为提示文字或null
     */
    public interface OnPicturePickRecive {
        void onPicturePickRecive(boolean result, int which, Object data);
    }
}
