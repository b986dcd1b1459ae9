/*
 * Runs the form for sending a question, keeping every choice in one QuestionBean that all handlers
 * share. onCreate fills the bean from the host activity's intent extras before any view exists,
 * and the view setup then reads its cstype to pick the title, lock or free the mall spinner, and
 * show or hide the shop search. Spinner picks and shop search results update the bean. A shop id
 * from a search triggers an async shop-detail request, whose reply fills in the shop name and
 * mall. Submitting checks the fields, disables the button and saves through QuestionService; the
 * reply either finishes the activity or enables the button again.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.QuestionService;
import cn.lanmeto.god.helper.ShopDetailService;
import cn.lanmeto.god.activity.SimpleWebViewActivity;
import cn.lanmeto.god.activity.ShopSearchActivity;
import cn.lanmeto.god.adapter.MallSpinnerAdapter;
import cn.lanmeto.god.adapter.ShopTypeAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.utils.MetaDataUtils;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;

public class QuestionCreateFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, ApiCallback {
    private Context context;
    private EditText questionEdit;
    private EditText telEdit;
    private TextView submitButton;
    private TextView shopNameView;

    private MallSpinnerAdapter mallAdapter;
    private ShopTypeAdapter typeAdapter;

    /**
     * Holds the form state that every handler reads and writes; a mall or shop id of -1L means
     * none has been chosen.
     */
    private QuestionBean question;
    private boolean mallSelectable;

    private ShopDetailService shopDetailService;
    private QuestionService questionService;

    public static QuestionCreateFragment newInstance() {
        return new QuestionCreateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        question = new QuestionBean();

        shopDetailService = new ShopDetailService(getActivity());
        questionService = new QuestionService(getActivity());

        // Values come from the host activity's intent, not from fragment arguments; with no extras
        // the bean keeps the fields a new QuestionBean starts with.
        Bundle arguments = getActivity().getIntent().getExtras();
        if (null == arguments)
            return;

        // A missing key gives type 1 and ids of -1L, the same "not chosen" values that
        // submitQuestion tests for.
        question.setCstype(arguments.getInt("type", 1));
        question.setMallId(arguments.getLong("mallid", -1L));
        question.setShopId(arguments.getLong("shopid", -1L));
        question.setShopName(arguments.getString("shopname"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_question, null);
        // onCreate has already run, so the bean's cstype is set when the title bar and spinners
        // read it; initTitleBar also creates submitButton, which the callbacks enable and disable.
        initTitleBar(view);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        questionEdit = (EditText) v.findViewById(R.id.id_ask_question_text);
        telEdit = (EditText) v.findViewById(R.id.id_ask_question_tel);
        initTypeSpinner(v);
        initMallSpinner(v);
        initShopSearch(v);
        String tel = MyApplication.getSession().getMobile();
        telEdit.setText(tel);

        View helpView = v.findViewById(R.id.tv_ask_question_help);
        helpView.setOnClickListener(this);
    }

    private void initTitleBar(View v) {
        TitleBarView titlebar = (TitleBarView) v.findViewById(R.id.id_ask_question_title);
        titlebar.initBackIcon(getActivity(), true);
        // cstype 2 is the mall title, 3 is the shop title, and any other value, including the
        // default 1, gets the general title.
        if (question.getCstype() == 2) {
            titlebar.setTitle("联系商场");
        } else if (question.getCstype() == 3) {
            titlebar.setTitle("联系店铺");
        } else {
            titlebar.setTitle("联系Shopvia");
        }
        submitButton = titlebar.addRightText(R.string.submit);
        submitButton.setOnClickListener(this);
    }

    private void initTypeSpinner(View v) {
        Spinner spinner = (Spinner) v.findViewById(R.id.sp_ask_question_type);
        typeAdapter = new ShopTypeAdapter(getActivity());
        spinner.setSelection(0);
        spinner.setAdapter(typeAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    private void initMallSpinner(View v) {
        Spinner spinner = (Spinner) v.findViewById(R.id.sp_ask_question_mall);
        mallAdapter = new MallSpinnerAdapter(context, R.layout.item_mall_spinner_list_askquestion);
        mallAdapter.bindSpinner(spinner);
        spinner.setAdapter(mallAdapter);

        String tipText = null;
        // For cstype 3 the mall spinner is disabled and gets no listener, so the mall only changes
        // through a shop-detail reply calling selectMall.
        if (question.getCstype() == 3) {
            spinner.setEnabled(false);
            tipText = "查询店铺即可";
            mallSelectable = false;
        } else {
            spinner.setOnItemSelectedListener(this);
            tipText = "请选择您所在的商场";
            mallSelectable = true;
        }

        long currentMallId = MyApplication.getSession().getMallId();
        long targetMallId = question.getMallId();
        // The adapter gets both the session's mall and the one passed in the extras; -1L is passed
        // unchanged when no mall was given.
        mallAdapter.loadMalls(getActivity(), (int) currentMallId, targetMallId, tipText);
    }

    private void initShopSearch(View v) {
        RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.rl_ask_question_shopsearch);
        // With the search row hidden, shopNameView stays null and refreshShopName returns without
        // doing anything.
        if (question.getCstype() == 2) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            shopNameView = (TextView) v.findViewById(R.id.tv_ask_question_shop);
            searchLayout.setOnClickListener(this);
            refreshShopName();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_ask_question_type:
                question.setType(typeAdapter.getType(position));
                break;
            case R.id.sp_ask_question_mall:
                MallInfoBean mall = mallAdapter.getMall(position);
                // Choosing another mall drops the shop, because the shop belonged to the old mall.
                // For example, mall 5 with shop 12, then picking mall 7, gives shop id -1L, no
                // name, and the prompt text. A pick whose id equals the bean's mall keeps the
                // shop.
                if (mall.getId() != question.getMallId()) {
                    question.setMallId(mall.getId());
                    question.setShopName(null);
                    question.setShopId(-1L);
                }
                refreshShopName();
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Runs before the search row exists and for cstype 2, where the row is never set up, so a null
     * view must be tolerated.
     */
    private void refreshShopName() {
        if (null == shopNameView)
            return;
        String shopName = question.getShopName();
        // An empty or null name shows the search prompt instead.
        String showText = StringUtils2.isEmpty(shopName) ? "请查询您所在的店铺" : shopName;
        shopNameView.setText(showText);
    }

    /**
     * ShopSearchActivity.getSearchResult turns the request code and result intent into a shop id,
     * with -1L for no result. The id is stored in either case, but the name is only replaced when
     * the detail reply arrives.
     */
    public void handleShopSearchResult(int requestCode, Intent data) {
        long shopId = ShopSearchActivity.getSearchResult(requestCode, data);
        if (shopId != -1L) {
            // Async; the reply comes to onSuccess as API_SHOP_DETAILED_FORM and sets the shop's
            // name and mall.
            shopDetailService.requestShopDetail(shopId, this);
        }
        question.setShopId(shopId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_righttext_1:
                submitQuestion();
                break;
            case R.id.rl_ask_question_shopsearch:
                ShopSearchActivity.start(getActivity(), question.getMallId());
                break;
            case R.id.tv_ask_question_help:
                Intent intent = new Intent(context, SimpleWebViewActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("linkUrl", WebUrls.helpUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void submitQuestion() {
        final String questionStr = questionEdit.getText().toString();
        String telStr = telEdit.getText().toString();
        // Checks run in this order: both fields filled, contact format, then the mall or shop the
        // cstype needs; the first failure shows a toast and stops.
        if (TextUtils.isEmpty(questionStr) || TextUtils.isEmpty(telStr)) {
            ShowMessage.ShowToast(context, "内容或联系方式不能为空");
            return;
        }

        // The contact passes if it is either an email address or a phone number.
        if (!MetaDataUtils.isEmail(telStr) && !StringUtils2.isPhoneNumber(telStr)) {
            ShowMessage.ShowToast(context, "联系方式不为邮箱或电话号码");
            return;
        }

        // Type 2 needs a mall and type 3 needs a shop; type 1 needs neither.
        if (2 == question.getCstype() && -1L == question.getMallId()) {
            ShowMessage.ShowToast(context, "商场不能为空~");
            return;
        }
        if (3 == question.getCstype() && -1L == question.getShopId()) {
            ShowMessage.ShowToast(context, "店铺不能为空~");
            return;
        }

        question.setQuestion(questionStr);
        // The contact text is sent in the bean's info field.
        question.setInfo(telStr);

        // Disabled so a second tap cannot send the question twice. Success finishes the activity;
        // only onFailure enables the button again.
        submitButton.setEnabled(false);
        questionService.saveQuestion(question, this);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // The reply can arrive after the fragment is detached, when getActivity() would be null,
        // so the dialog is reset first and the rest is skipped.
        resetLoadingDialog();
        if (!isAdded())
            return;
        switch (action) {
            case API_SAVE_QUESTION_INFO_FORM:
                getActivity().finish();
                break;
            case API_SHOP_DETAILED_FORM:
                MerchantBean shop = (MerchantBean) result;
                if (null == shop)
                    return;
                question.setShopName(shop.getName());
                // The mall id is written to the bean before selectMall, so a selection event from
                // the spinner sees the same id and does not clear the shop just set.
                question.setMallId(shop.getMallId());
                mallAdapter.selectMall(shop.getMallId().longValue());
                refreshShopName();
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
        // The button is enabled again after any failed request, including a failed shop-detail
        // lookup.
        submitButton.setEnabled(true);
        switch (action) {
            case API_GET_CUSTOM_SERVICER_FORM:
                ShowMessage.ShowToast(context, message);
                break;
            case API_SAVE_QUESTION_INFO_FORM:
                ShowMessage.ShowToast(context, message);
                break;
            case API_SHOP_DETAILED_FORM:
                ShowMessage.ShowToast(context, message);
                break;
            default:
                break;
        }
    }
}
