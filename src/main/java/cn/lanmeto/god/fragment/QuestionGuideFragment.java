/*
 * Works as a hub screen that either asks to contact a given shop or mall right away or sends the
 * user on to a question list. onCreate reads mall and shop ids from the host intent and sets the
 * type: a shop id wins and fetches shop detail (type 3); otherwise a mall id loads mall info (type
 * 2). Either reply opens a confirm dialog, and confirming opens the question form. The three type
 * buttons each set the type and open the question list. buildArguments hands the fields on under
 * the keys the form and list screens read.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.MallHelper;
import cn.lanmeto.god.helper.ShopDetailService;
import cn.lanmeto.god.activity.SimpleWebViewActivity;
import cn.lanmeto.god.activity.QuestionCreateActivity;
import cn.lanmeto.god.activity.QuestionListActivity;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;

import java.util.List;

public class QuestionGuideFragment extends BaseFragment implements View.OnClickListener,
        MallHelper.MallInfoCallback, ApiCallback {

    private Context context;

    //to question
    private int type = 1;
    /**
     * -1L when the intent gave no id; buildArguments then leaves the key out.
     */
    private long mallId;
    private long shopId;
    /**
     * Set only from a shop-detail reply, so it stays null for the mall and general paths.
     */
    private String shopName;

    //dialog
    private ConfirmDialog confirmDialog;

    public static QuestionGuideFragment newInstance() {
        return new QuestionGuideFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        mallId = intent.getLongExtra("mallid", -1L);
        shopId = intent.getLongExtra("shopid", -1L);

        context = getActivity();
        type = 1;
        // When both ids are given, the shop path is taken, and the mall id is still passed on to
        // later screens.
        if (shopId != -1L) {
            type = 3;
            ShopDetailService detailService = new ShopDetailService(getActivity());
            detailService.requestShopDetail(shopId, this);
            return;
        }

        if (mallId != -1L) {
            type = 2;
            MallHelper mallHelper = new MallHelper(getActivity(), this);
            // The result arrives in onMallInfoLoaded, which opens the contact dialog.
            mallHelper.loadMalls(0, mallId);
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_guide, null);
        initTitleBar(view);
        initButtons(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initButtons(View v) {
        v.findViewById(R.id.id_question_guide_shop).setOnClickListener(this);
        v.findViewById(R.id.id_question_guide_mall).setOnClickListener(this);
        v.findViewById(R.id.id_question_guide_umall).setOnClickListener(this);
        v.findViewById(R.id.id_question_guide_help).setOnClickListener(this);
    }

    private void initTitleBar(View v) {
        TitleBarView titlebar = (TitleBarView) v.findViewById(R.id.id_question_guide_titlebar);
        titlebar.setTitle(R.string.askquestion_ask_name);
        titlebar.initBackIcon(getActivity(), true);
    }

    /**
     * 处理异步数据结果
     */
    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        resetLoadingDialog();
        if (!isAdded())
            return;
        switch (action) {
            case API_SHOP_DETAILED_FORM:
                MerchantBean shop = (MerchantBean) result;
                if (null == shop)
                    return;
                shopName = shop.getName();
                // The text built here becomes the dialog message "联系 <name> 店铺?".
                showContactDialog(" " + shop.getName() + " 店铺");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object result) {
        resetLoadingDialog();
        if (!isAdded())
            return;
        switch (action) {
            case API_SHOP_DETAILED_FORM:
                ShowMessage.ShowToast(context, message);
                break;
            default:
                break;
        }
    }

    //msg提示
    @Override
    public void onMallInfoLoaded(boolean success, List<MallInfoBean> malls, MallInfoBean mall) {
        // A failed load, a missing mall or a detached fragment shows nothing, and the user stays
        // on the guide buttons.
        if (!success || null == mall || !isAdded())
            return;
        showContactDialog(" " + mall.getName() + " 商场");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_question_guide_help:
                Intent intent = new Intent(context, SimpleWebViewActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("linkUrl", WebUrls.helpUrl);
                startActivity(intent);
                break;
            case R.id.id_question_guide_shop:
                // Each button replaces the type from onCreate, but any mall and shop ids from the
                // intent are still passed along with it.
                type = 3;
                openQuestionList();
                break;
            case R.id.id_question_guide_mall:
                type = 2;
                openQuestionList();
                break;
            case R.id.id_question_guide_umall:
                type = 1;
                openQuestionList();
                break;
        }
    }

    public void showContactDialog(String text) {
        // Only confirming opens the form; the negative button has no listener.
        confirmDialog = new ConfirmDialog(context, "提示", "联系" + text + "?", "确定", "取消", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                openQuestionCreate();
            }
        }, null);

        confirmDialog.show();
    }

    private void openQuestionList() {
        Intent intent = QuestionListActivity.createIntent(getActivity());
        intent.putExtras(buildArguments());
        startActivity(intent);
    }

    private void openQuestionCreate() {
        Intent intent = new Intent(getActivity(), QuestionCreateActivity.class);
        intent.putExtras(buildArguments());
        startActivity(intent);
    }

    /**
     * Keys are only added for known values, so receivers fall back to their own defaults, such as
     * -1L ids and type 1.
     */
    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (mallId != -1L)
            bundle.putLong("mallid", mallId);
        if (shopId != -1L)
            bundle.putLong("shopid", shopId);
        if (null != shopName)
            bundle.putString("shopname", shopName);
        return bundle;
    }
}
