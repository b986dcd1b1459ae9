/*
 * Collects the fields of a new group order (mall, time, optional phone number, member count,
 * description and images) into a shared ByTogetherTeamBean, then submits it as a chain of
 * asynchronous steps. Listeners on each widget write into teamBean as the user edits. submit()
 * validates the bean, uploadImages() uploads any picked files, createConversation() opens a chat
 * conversation, and onConversationOpened() sends the bean's values to ApiClient. A successful save
 * opens ByTogetherTeamActivity and finishes this screen. The submit button is disabled while the
 * chain runs, and each failure branch re-enables it.
 */
package cn.lanmeto.god.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.MallHelper;
import cn.lanmeto.god.activity.ByTogetherTeamActivity;
import cn.lanmeto.god.adapter.ImageUploadAdapter;
import cn.lanmeto.god.adapter.MallSpinnerAdapter;
import cn.lanmeto.god.app.ChatConstants;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.FileUploader;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.views.InScrollGridView;
import cn.lanmeto.god.views.TitleBarView;
import cn.lanmeto.god.views.timepicker.DateTimePicker;
import cn.lanmeto.god.views.timepicker.TimePickerDialog;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.melnodex.chat.ChatClient;
import com.melnodex.utils.FileUploadUtil;
import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own callback for four asynchronous sources: mall list loading, API save results,
 * chat conversation creation and camera-permission requests from the image grid.
 */
public class ByTogetherCreateFragment extends BaseCheckPermissionsFragment implements MallHelper.MallInfoCallback, ApiCallback, ChatClient.ConversationOpenListener, PicturePick.OnPermissionListener {
    private Context context;
    private Spinner locationSpinner;
    private TextView timeView;
    private EditText telEdit;
    private EditText membersEdit;
    private EditText descEdit;
    private TextView submitView;
    private MallSpinnerAdapter mallAdapter;

    private ImageUploadAdapter imageAdapter;
    /**
     * Holds the only copy of the form's state. Widget listeners write into it, submit() validates
     * it, and onConversationOpened() reads every request parameter from it.
     */
    private ByTogetherTeamBean teamBean;
    private FileUploader uploader;
    /**
     * Preselected mall id from the intent. loadMalls passes it to MallHelper, and initMallSpinner
     * uses it to pick the initial spinner row.
     */
    private int mallId;
    private int cityId;

    public static ByTogetherCreateFragment newInstance() {
        return new ByTogetherCreateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        uploader = new FileUploader(getActivity());
        teamBean = new ByTogetherTeamBean();

        Intent intent = getActivity().getIntent();
        // Both ids default to 0 when the launching intent lacks them. 0 is also the id given to
        // the placeholder spinner entries in onMallInfoLoaded.
        mallId = intent.getIntExtra("mallid", 0);
        cityId = intent.getIntExtra("cityid", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bytogether_create, null);

        initTitleBar(rootView);
        initViews(rootView);

        // Malls are requested only after initViews, because onMallInfoLoaded writes to
        // locationSpinner, which must already be found.
        loadMalls();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取商城信息(商圈信息)
     */
    private void loadMalls() {
        // MallHelper reports back through onMallInfoLoaded. That method replaces mallAdapter and
        // the spinner's selection listener on every call.
        MallHelper helper = new MallHelper(getActivity(), ByTogetherCreateFragment.this);
        helper.loadMalls(cityId, mallId);
    }

    private void initTitleBar(View rootView) {
        TitleBarView titleBarView = (TitleBarView) rootView.findViewById(R.id.id_bytogether_create_title);
        titleBarView.setTitle(R.string.bytogether_create);
        titleBarView.initBackIcon(getActivity(), true);
    }

    private void initViews(View rootView) {
        initTimeView(rootView);
        initImageGrid(rootView);
        initTelView(rootView);
        initSubmitView(rootView);

        locationSpinner = (Spinner) rootView.findViewById(R.id.et_bytogether_create_loc);
        membersEdit = (EditText) rootView.findViewById(R.id.et_bytogether_create_members);
        descEdit = (EditText) rootView.findViewById(R.id.et_bytogether_create_desc);
    }

    /**
     * 拼单图片
     */
    private void initImageGrid(View rootView) {
        InScrollGridView goodGridView = (InScrollGridView) rootView.findViewById(R.id.gv_together_create_image);

        imageAdapter = new ImageUploadAdapter(getActivity(), 3, R.drawable.icon_team_image_def);
        imageAdapter.setOnPermissionListener(this);
        imageAdapter.setImageHelper(new H5ResponseParser.ImageAdapterHelper());
        imageAdapter.setItemLayout(R.layout.adapter_together_team_image_upload);

        imageAdapter.setGridView(goodGridView, null);
        // The cast on null makes Java pick the List<String> overload of setImages.
        imageAdapter.setImages((List<String>) null);
        goodGridView.setAdapter(imageAdapter);
    }

    private void initTimeView(View rootView) {
        timeView = (TextView) rootView.findViewById(R.id.tv_bytogether_create_time);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }


    /**
     * A pick shows the date and clock text and stores the millisecond time. Until a pick,
     * happenTime stays at its default of 0, and submit rejects that value with "请选择时间".
     */
    private void showTimePicker() {
        new TimePickerDialog(getActivity(), new DateTimePicker.DateTimeSelectListener() {
            @Override
            public void onSelected(long time, String date, String clock) {
                timeView.setText(date + " " + clock);
                teamBean.setHappenTime(time);
            }
        }).showHorizontalFromBottom(timeView);
    }

    /**
     * Checking the box fills the field with the session mobile and stores it in teamBean.
     * Unchecking hides the field and nulls the stored mobile. A null mobile makes submit skip the
     * edit comparison and makes onConversationOpened leave out the mobile parameter.
     */
    private void initTelView(View rootView) {
        telEdit = (EditText) rootView.findViewById(R.id.tv_bytogether_create_tel_edit);
        CheckBox telCB = (CheckBox) rootView.findViewById(R.id.cb_bytogether_create_tel);
        telCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    String mobile = MyApplication.getSession().getMobile();
                    telEdit.setVisibility(View.VISIBLE);
                    telEdit.setText(mobile);
                    teamBean.setMobile(mobile);

                    TCAgent.onEvent(getActivity(), "发起拼单页", "发起拼单_勾选联系方式");
                } else {
                    telEdit.setVisibility(View.GONE);
                    teamBean.setMobile(null);
                }
            }
        });
    }

    /**
     * Row 0 is always a placeholder with id 0: an error text on failure or a "choose a mall"
     * prompt on success. Entries whose id is -1 are dropped. For example, a loaded list
     * [(-1,"all"), (5,"A")] becomes [(0,prompt), (5,"A")].
     */
    @Override
    public void onMallInfoLoaded(boolean success, List<MallInfoBean> mallList,
                  MallInfoBean defaultMall) {
        mallAdapter = new MallSpinnerAdapter(context);

        if (!success)
            mallAdapter.addMall(new MallInfoBean(0, "无法获得mall,请关闭重新进入"));
        else {
            mallAdapter.addMall(new MallInfoBean(0, "请选择商场"));
            for (MallInfoBean mall : mallList) {
                if (mall.getId() == -1)
                    continue;
                mallAdapter.addMall(new MallInfoBean(mall.getId(), mall.getName()));
            }
        }

        locationSpinner.setAdapter(mallAdapter);
        initMallSpinner();
    }

    private void initMallSpinner() {
        // Every selection, including the placeholder row, copies that row's id into teamBean.
        // Choosing row 0 therefore sets mid to 0, which submit rejects with "请选择地点".
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                MallInfoBean mall = mallAdapter.getMall(position);
                teamBean.setMid(mall.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before this selection is applied, so the preselected mall can
        // reach teamBean through it.
        int curSelect = mallAdapter.findPosition(mallId);
        locationSpinner.setSelection(curSelect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are forwarded to the image adapter, which started the pick from its grid.
        imageAdapter.onActivityResult(requestCode, resultCode, data);
    }

    private void initSubmitView(View rootView) {
        submitView = (TextView) rootView.findViewById(R.id.tv_bytogether_create_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(getActivity(), "发起拼单页", "发起拼单_点击发起拼单");
                submit();
            }

        });
    }

    /**
     * The checks run in this order and stop at the first failure, each showing a toast. For the
     * member count, "1" fails the lower bound, "11" fails the upper bound, and "2" through "10"
     * pass. The parsed count is written into teamBean before the range checks.
     */
    private void submit() {
        if (showErrorIfTrue(teamBean.getMid() == 0, "请选择地点")) return;
        if (showErrorIfTrue(teamBean.getHappenTime() == 0, "请选择时间")) return;

        // A non-null mobile means the checkbox is checked. If the user edited the prefilled
        // number, the typed text replaces the stored one.
        if (teamBean.getMobile() != null) {
            String telTip = MyApplication.getSession().getMobile();
            String telInput = telEdit.getText().toString();
            if (!telTip.equals(telInput)) {
                //填写的手机号和发布总不一致
                TCAgent.onEvent(getActivity(), "发起拼单页", "发起拼单_修改手机号");
                teamBean.setMobile(telInput);
            }
        }

        //团队人数
        String inputMember = membersEdit.getText().toString();
        if (showErrorIfTrue(TextUtils.isEmpty(inputMember), "请输入人数")) return;
        teamBean.setMinQuantity(Integer.valueOf(inputMember));
        if (showErrorIfTrue(teamBean.getMinQuantity() < 2, "人数不能少于2人")) return;

        if (showErrorIfTrue(teamBean.getMinQuantity() > 10, "人数不能多于10人")) return;

        //团队文本描述
        String tips = descEdit.getText().toString();
        if (showErrorIfTrue(TextUtils.isEmpty(tips), "请输入约语")) return;
        teamBean.setDescribe(descEdit.getText().toString());

        // Disabling the button blocks a second submission while uploads and requests are in
        // flight. Every later failure branch, and both API callbacks, turn it back on.
        showLoadingDialog();
        submitView.setEnabled(false);
        uploadImages();
    }

    /**
     * Returns its condition unchanged, so each validation reads as a single guard-and-return line.
     */
    private boolean showErrorIfTrue(boolean b, String msg) {
        if (b) {
            ShowMessage.ShowToast(context, msg);
            return true;
        }

        return false;
    }

    /**
     * Uploaded URLs are added to teamBean.img one per successful file, in the order the uploader
     * reports them. If no images were picked, the upload is skipped and the conversation is
     * created directly.
     */
    private void uploadImages() {
        // Drop images kept from an earlier attempt, since every submit uploads the full set again.
        if (teamBean.img != null) {
            teamBean.img.clear();
        }
        List<String> files = imageAdapter.getImagePaths();
        if (files == null || files.size() == 0) {
            createConversation();
            return;
        }

        final Context ctx = getActivity();
        uploader.upload(files, new FileUploadUtil.OnFileUploadComplete() {
            @Override
            public void onFileUploading(String fileIn, int rspCode, String fileOut) {
                // A response code of 200 means fileOut holds the uploaded file's address. Any
                // other code means it holds a message, which is shown as a toast.
                if (rspCode == 200) {
                    teamBean.addImage(fileOut);
                } else {
                    ShowMessage.ShowToast(ctx, fileOut);
                }
            }

            @Override
            public void onUploadComplete(boolean isSuccess, List<String> totalIn, List<String> totalOut) {
                // Failure stops the chain and restores the form for another try. The URLs
                // collected so far stay in img until the next attempt clears them.
                if (!isSuccess) {
                    hideLoadingDialog();
                    submitView.setEnabled(true);
                    ShowMessage.ShowToast(ctx, "图片未全部上传成功,请重新上传");
                } else {
                    createConversation();
                }
            }
        });
    }

    /**
     * The conversation is created with the current chat client as its only member. Its id becomes
     * the team's sessionId in onConversationOpened.
     */
    private void createConversation() {
        ChatClient chatHelper = MyApplication.getChatClient();
        List<String> clienIds = Arrays.asList(chatHelper.getClientId());
        chatHelper.createConv("拼单", clienIds, this);
    }

    @Override
    public void onConversationOpened(AVIMConversation conv, String errMsg) {
        // A null conversation ends the chain here. The toast tells the user the third-party
        // service failed, and the form is usable again.
        if (conv == null) {
            hideLoadingDialog();
            submitView.setEnabled(true);
            ShowMessage.showToast(getActivity(), "第三方服务异常,暂时无法创建拼单,请稍后再试！");
            return;
        }
        teamBean.setSessionId(conv.getConversationId());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mid", teamBean.getMid());
        params.put("describe", teamBean.getDescribe());
        params.put("minQuantity", teamBean.getMinQuantity());
        params.put("happenTime", teamBean.getHappenTime());
        params.put("sessionId", teamBean.getSessionId());

        // Image URLs are sent as one string built by StringUtils.arrayToString with an empty
        // second argument. The img parameter is left out when no image was uploaded.
        if (teamBean.img != null && teamBean.img.size() != 0) {
            params.put("img", StringUtils.arrayToString(teamBean.img, ""));
        }

        if (teamBean.getMobile() != null) {
            params.put("mobile", teamBean.getMobile());
        }

        ApiClient.saveByTogetherTeam(context, this, params);
    }

    /**
     * The dialog and button are reset before the isAdded check, so they are restored even if the
     * fragment has been detached.
     */
    @Override
    public void onSuccess(ApiUrls.FormType action, Object obj) {
        hideLoadingDialog();
        submitView.setEnabled(true);

        if (!isAdded()) return;

        switch (action) {
            case API_SAVE_BYTOGETHER_TEAM_INFO_FORM:
                PageObjResponse<Object, Object> botResp = (PageObjResponse<Object, Object>) obj;
                if (botResp.getBusinessObj() == null) {
                    ShowMessage.ShowToast(context, "未返回拼单信息");
                    break;
                }

                // The business object is cast to Long and unboxed into startTeamActivity's long
                // parameter.
                Long teamId = (Long) botResp.getBusinessObj();
                startTeamActivity(teamId);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int rspCode, String statusDesc, Object binObj) {
        hideLoadingDialog();
        submitView.setEnabled(true);

        if (!isAdded()) return;

        switch (action) {
            case API_SAVE_BYTOGETHER_TEAM_INFO_FORM:
                ShowMessage.ShowToast(context, statusDesc);
                break;
        }
    }

    /**
     * isfirst=true tells the team screen it was reached right after creation. Finishing the host
     * activity removes this form from the back stack.
     */
    private void startTeamActivity(long teamId) {
        Intent intent = new Intent(getActivity(), ByTogetherTeamActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("isfirst", true);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Called by the image adapter when it needs permission. permissionChecker comes from the base
     * class and checks the permissions listed in getRequestPermissions.
     */
    @Override
    public void onRequestPermission() {
        permissionChecker.checkAndRequest();
    }

    @Override
    public String[] getRequestPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void onPermissionGranted() {

    }

    /**
     * On denial a permission dialog is shown. On grant nothing extra happens.
     */
    @Override
    public void onPermissionDenied() {
        showPermissionDialog();
    }
}
