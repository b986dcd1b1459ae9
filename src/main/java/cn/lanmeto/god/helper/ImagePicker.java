package cn.lanmeto.god.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.ImageUploadAdapter;
import cn.lanmeto.god.bean.CommentInitBean;
import cn.lanmeto.god.callback.ParkFeeCallback;
import cn.lanmeto.god.utils.FileUploader;
import cn.lanmeto.god.utils.H5ResponseParser;

import com.melnodex.utils.FileUploadUtil;
import com.melnodex.utils.PicturePick;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片:已上传的图片加新选的图片,提交前上传新图,服务器返回的路径加到评价里
 */
public class ImagePicker {
    private static final int MAX_COUNT = 4;

    private Activity activity;
    private ImageUploadAdapter adapter;
    private int uploadedCount;
    private List<String> uploadedFiles = new ArrayList<String>();

    public ImagePicker(Activity activity) {
        this.activity = activity;
        adapter = new ImageUploadAdapter(activity, MAX_COUNT, R.drawable.icon_team_image_def);
        adapter.setImageHelper(new H5ResponseParser.ImageAdapterHelper());
    }

    /**
     * @param crop 选图后是否裁剪(未用:评价图片不裁剪)
     */
    public void bindGrid(GridView grid, int itemLayout, boolean crop, PicturePick.OnPermissionListener permissionListener) {
        adapter.setItemLayout(itemLayout);
        adapter.setOnPermissionListener(permissionListener);
        adapter.setGridView(grid, null);
        grid.setAdapter(adapter);
    }

    public ImageUploadAdapter getAdapter() {
        return adapter;
    }

    /**
     * 编辑已有评价时:httpImgs显示用,imgs是提交用的服务器路径(已在评价里)
     */
    public void setImages(List<String> httpImgs, List<String> imgs) {
        uploadedCount = httpImgs == null ? 0 : httpImgs.size();
        adapter.setImages(httpImgs);
    }

    public void showPicker(View anchor) {
        adapter.showPickDialog(anchor);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传新选的图片,结果交给callback:成功(true),失败(false, 提示文字)
     */
    public void uploadImages(final CommentInitBean commentInit, final ParkFeeCallback callback) {
        List<String> all = adapter.getImagePaths();
        List<String> files = new ArrayList<String>(all.subList(uploadedCount, all.size()));
        files.removeAll(uploadedFiles);
        if (files.isEmpty()) {
            callback.onParkSelected(true, 0, null);
            return;
        }
        new FileUploader(activity).upload(files, new FileUploadUtil.OnFileUploadComplete() {
            @Override
            public void onFileUploading(String fileIn, int rspCode, String fileOut) {
                if (rspCode == 200) {
                    commentInit.addImg(fileOut);
                    uploadedFiles.add(fileIn);
                }
            }

            @Override
            public void onUploadComplete(boolean isSuccess, List<String> totalIn, List<String> totalOut) {
                callback.onParkSelected(isSuccess, 0, isSuccess ? null : "图片未全部上传成功,请重新上传");
            }
        });
    }
}
