/*
 * Uploads local files to the server's upload endpoint with the session token as the Authorization
 * header, and hands the outcome to the given callback.
 */
package cn.lanmeto.god.utils;

import android.app.Activity;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.http.ApiUrls;

import com.melnodex.utils.FileUploadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片到服务器,带登录信息
 */
public class FileUploader {
    private static final String UPLOAD_URL = ApiUrls.baseUrl + "api/file/upload";

    private Activity activity;

    public FileUploader(Activity activity) {
        this.activity = activity;
    }

    public void upload(List<String> files, FileUploadUtil.OnFileUploadComplete callback) {
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read at each upload, so a token that changed after construction is still
        // used.
        headers.put("Authorization", MyApplication.getSession().getToken());
        FileUploadUtil.upload(UPLOAD_URL, headers, files, callback);
    }
}
