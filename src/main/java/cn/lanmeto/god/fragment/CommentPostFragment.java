/*
 * Reads the mall, shop and order ids from the launching intent and builds the init, submit and
 * image helpers from them. The init response is stored in commentInit and fills the form. The same
 * object later gets the trimmed text and the anonymity flag and goes to both the image upload and
 * the submit request. Control passes from submitComment to imagePicker.uploadImages, returns
 * through onParkSelected, goes on to submitRequest.submit, and ends in onSuccess. There
 * onCommentAdded posts COMMENT_ADDED and shows a success dialog. Camera permission for the picker
 * is requested through the base permission checker.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.CommentInitRequest;
import cn.lanmeto.god.helper.CommentSubmitRequest;
import cn.lanmeto.god.helper.ImagePicker;
import cn.lanmeto.god.adapter.ImageUploadAdapter;
import cn.lanmeto.god.adapter.ScoreItemAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentInitBean;
import cn.lanmeto.god.bean.ScoreItemBean;
import cn.lanmeto.god.callback.ParkFeeCallback;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.views.InScrollGridView;
import cn.lanmeto.god.views.comment.CommentSuccessDialog;
import cn.lanmeto.god.views.comment.CommentTagView;

import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;
import cn.lanmeto.god.views.InScrollListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Comment form: loads the initial data, checks scores and text, uploads images, then submits. The
 * submit button stays disabled from the tap until a check, upload or submit fails.
 */
public class CommentPostFragment extends BaseCheckPermissionsFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ImageUploadAdapter.ImageCountListener, ApiCallback, ParkFeeCallback, PicturePick.OnPermissionListener {

    private TextView tipText, nameText;
    private InScrollListView scoreList;
    private CommentTagView tagView;
    private EditText remarkEdit;
    private InScrollGridView imageGrid;
    private ImageView uploadButton;
    private TextView submitText;
    private CheckBox anonymousCheck;

    private ImagePicker imagePicker;

    private CommentInitRequest initRequest;
    private CommentSubmitRequest submitRequest;

    private CommentInitBean commentInit;

    public static CommentPostFragment newInstance() {
        CommentPostFragment indicatorFragment = new CommentPostFragment();
        return indicatorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Intent data = getActivity().getIntent();
        long shopId = data.getLongExtra("shopid", -1);
        long mallId = data.getLongExtra("mallid", -1);
        // Only the mall id falls back to the session; a missing shop id stays -1.
        if (-1 == mallId) {
            mallId = MyApplication.getSession().getMallId();
        }
        String orderNo = data.getStringExtra("orderno");

        initRequest = new CommentInitRequest(getActivity(), mallId, shopId);
        submitRequest = new CommentSubmitRequest(getActivity(), mallId, shopId, orderNo);

        imagePicker = new ImagePicker(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_comment_post, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Closed again by resetLoadingDialog in onSuccess or onFailure.
        showLoadingDialog();

        initRequest.requestInit(this);
    }

    private void initViews(View rootView) {
        tipText = (TextView) rootView.findViewById(R.id.tv_comment_post_tip);
        nameText = (TextView) rootView.findViewById(R.id.tv_comment_post_name);
        tagView = (CommentTagView) rootView.findViewById(R.id.ctv_comment_post_tags);
        scoreList = (InScrollListView) rootView.findViewById(R.id.isl_comment_post_score);
        remarkEdit = (EditText) rootView.findViewById(R.id.et_comment_remark_say);
        imageGrid = (InScrollGridView) rootView.findViewById(R.id.gv_comment_remark_image);
        uploadButton = (ImageView) rootView.findViewById(R.id.iv_comment_remark_upload);
        submitText = (TextView) rootView.findViewById(R.id.tv_comment_submit);
        anonymousCheck = (CheckBox) rootView.findViewById(R.id.cb_comment_anony);

        // Registering this fragment as count listener lets onImageCountChanged switch between the
        // grid and the single upload button.
        imagePicker.bindGrid(imageGrid, R.layout.adapter_appraise_image_upload, false, this);
        imagePicker.getAdapter().setImageCountListener(this);

        uploadButton.setOnClickListener(this);
        submitText.setOnClickListener(this);

        // The saved choice is applied before the listener is attached, so restoring it doesn't
        // write back to the session.
        anonymousCheck.setChecked(MyApplication.getSession().isCommentAnonymous());
        anonymousCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        if (!isAdded())
            return;

        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_COMMENT_INIT_FORM:
                CommentInitBean commentInit = (CommentInitBean) data;
                bindInitData(commentInit);
                break;
            case API_SP_COMMENT_ADD_FORM:
                onCommentAdded(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String message, Object data) {
        if (!isAdded())
            return;

        resetLoadingDialog();
        // Every failure re-enables submit. That includes an init failure, after which commentInit
        // stays null and submit does nothing.
        submitText.setEnabled(true);
        ShowMessage.ShowToast(getActivity(), message);
    }

    private void bindInitData(CommentInitBean commentInit) {
        // Stored even when null, so submitComment returns early until valid init data arrives.
        this.commentInit = commentInit;
        if (commentInit == null) {
            ShowMessage.ShowToast(getActivity(), "无法初始化评论");
            return;
        }

        // The same name fills both the name label and the tip text.
        String name = CommentInitRequest.getTargetName(initRequest.getAuthCode(), commentInit);

        nameText.setVisibility(View.VISIBLE);
        nameText.setText(name);

        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getActivity().getString(R.string.comment_post_tip, name));

        tagView.setMultiSelectTags(commentInit.getTagged(), 4, commentInit.getTags());

        scoreList.setVisibility(View.VISIBLE);
        scoreList.setAdapter(new CommentScoreAdapter(context, commentInit.getCommentItems()));

        remarkEdit.setText(commentInit.getContent());

        // Pre-fills the picker with the images carried in the init data.
        imagePicker.setImages(commentInit.getHttpImgs(), commentInit.getImgs());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are forwarded whatever the request code, so the picker decides which ones
        // it handles.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_remark_upload:
                imagePicker.showPicker(uploadButton);
                break;
            case R.id.tv_comment_submit:
                submitComment();
                break;
            default:
                break;
        }
    }

    private void submitComment() {
        if (commentInit == null)
            return;

        // Disabled first so a second tap can't start another submit. Each failing path below, and
        // onFailure, enables it again.
        submitText.setEnabled(false);
        // check comment items
        String later = remarkEdit.getText().toString();
        if (later != null) {
            later = later.trim();
        }
        // The content check runs only if the score check passes. Either failure stops here, before
        // any upload.
        if (!(CommentSubmitRequest.checkScoreItems(context, commentInit.getCommentItems()) &&
                CommentSubmitRequest.checkContent(context, later, true))) {
            submitText.setEnabled(true);
            return;
        }

        // The trimmed text is stored on commentInit, which both the upload and the submit request
        // receive.
        commentInit.setContent(later);

        // show dialog and upload images before submitting
        showLoadingDialog();
        imagePicker.uploadImages(commentInit, this);
    }

    // image upload result
    @Override
    public void onParkSelected(boolean succ, int resultCode, Object data) {
        // Called by imagePicker when the uploads finish. On failure, data is the message shown in
        // the toast.
        resetLoadingDialog();
        if (!succ) {
            submitText.setEnabled(true);
            ShowMessage.ShowToast(getActivity(), (String) data);
            return;
        }

        showLoadingDialog();
        // Anonymity is read now, so a change made during the upload still counts.
        commentInit.setAnonymous(anonymousCheck.isChecked());
        submitRequest.submit(commentInit, this);
    }

    private void onCommentAdded(Object data) {
        // The event is posted before the activity check, so listeners hear of the new comment even
        // when this screen is closing.
        EventBus.getDefault().post(EventConstants.EventNames.COMMENT_ADDED);
        int authCode = initRequest.getAuthCode();

        if (getActivity() == null || getActivity().isFinishing())
            return;

        CommentSuccessDialog dialog = new CommentSuccessDialog(getActivity());
        // The dialog's button finishes the activity.
        dialog.show(authCode, commentInit, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onImageCountChanged(int count) {
        // More than one image shows the grid and hides the big upload button. Exactly one reverses
        // that. Zero or less changes nothing. Example: a count of 2 shows the grid.
        if (count > 1) {
            imageGrid.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.GONE);
        } else if (count == 1) {
            imageGrid.setVisibility(View.GONE);
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved in the session so the next form starts with the same choice, which initViews reads
        // back.
        MyApplication.getSession().setCommentAnonymous(isChecked);
    }

    @Override
    public void onRequestPermission() {
        permissionChecker.checkAndRequest();
    }

    @Override
    public String[] getRequestPermissions() {
        // Only the camera permission is requested for the picker.
        return new String[]{"android.permission.CAMERA"};
    }

    @Override
    public void onPermissionGranted() {
        ShowMessage.ShowToast(context, getString(R.string.check_permission_camera_suc));
    }

    @Override
    public void onPermissionDenied() {
        showPermissionDialog();
    }

    /**
     * Score rows use the post-screen layout, and onItemsLoaded needs no extra work here.
     */
    private class CommentScoreAdapter extends ScoreItemAdapter {

        public CommentScoreAdapter(Context context, List<ScoreItemBean> itemList) {
            super(context, itemList);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adapter_comment_post_score;
        }

        @Override
        protected void onItemsLoaded(List<ScoreItemBean> itemList) {

        }

    }
}
