/*
 * Drives the main screen: a four-tab bottom bar that swaps fragments inside one container, plus
 * start-up services, push binding and skinning. onCreate installs the skin inflater factory before
 * setContentView, builds the bar, re-finds tagged fragments and sends the launch intent through
 * onNewIntent to showTab. currentPage is the shared tab index. showTab sets it, intent extras and
 * saved state restore it, and onResume, onPause and reportTabEvent use it to index
 * TabPageNames.NAMES. Event bus handlers and refreshDot keep the user-center dot and cart badge
 * current, and onDestroy undoes the receiver, service, handler, bus and skin registrations.
 */
package cn.lanmeto.god.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.LayoutInflaterCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.share.ShareHelper;
import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.DotInfoBean;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.fragment.HomeWebViewFragment;
import cn.lanmeto.god.fragment.RecommendPageFragment;
import cn.lanmeto.god.fragment.ShoppingCartFragment;
import cn.lanmeto.god.fragment.UMallListFragment;
import cn.lanmeto.god.fragment.UserCenterFragment;
import cn.lanmeto.god.fragment.UserCenterNewFragment;
import cn.lanmeto.god.fragment.UserCenterNewFragment2;
import cn.lanmeto.god.presenter.DesktopPresenter;
import cn.lanmeto.god.presenter.UserInfoPresenter;
import cn.lanmeto.god.analytics.page.PageTracker;
import cn.lanmeto.god.push.PushHelper;
import cn.lanmeto.god.receiver.UploadLocationReceiver;
import cn.lanmeto.god.service.LocationGeoFenceService;
import cn.lanmeto.god.skin.listener.SkinLoadListener;
import cn.lanmeto.god.skin.listener.SkinUpdateListener;
import cn.lanmeto.god.skin.loader.SkinInflaterFactory;
import cn.lanmeto.god.skin.loader.SkinManager;
import cn.lanmeto.god.skin.utils.ThemeFileHelper;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.MetaDataUtils;
import cn.lanmeto.god.utils.ResourceCleaner;
import cn.lanmeto.god.utils.TabPageNames;
import cn.lanmeto.god.views.ECardGiftDialog;

import com.melnodex.core.InitViews;
import com.melnodex.utils.StatusBarCompat;
import com.melnodex.utils.StringUtils;
import com.fenvatix.familyeducation.plugin.FenvatixAPI;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;

/**
 * Home页
 */
public class DesktopActivity extends BaseActivity implements View.OnClickListener,
        UserInfoPresenter.VipRankCallback, ApiCallback, SkinUpdateListener, InitViews {

    /**
     * Tab click targets, each found inside bottomContainerView by getViews; onClick maps home, wd,
     * cart and me to pages 0, 1, 2 and 3.
     */
    private View homeTab, wdTab, cartTab, meTab; //底部工具栏
    private ImageView ivHome, ivMall, ivCart, ivUserCenter;
    /**
     * showTab sets the selected state of these icons and labels, selecting exactly one icon and
     * label pair per page; tvGoodsNum is the cart badge, which onGoodsCountEvent hides at zero.
     */
    private TextView tvHome, tvMall, tvCart, tvUserCenter, tvGoodsNum;
    /**
     * Id of the last tab clicked. onBackPressed exits the app only while this equals the home tab
     * id and the home page is shown, and only clicks and back itself change it.
     */
    private int selectedTabId = R.id.ll_tab_home;

    /**
     * Index 0 to 3 of the tab shown, matching the cases in showTab; it also indexes
     * TabPageNames.NAMES, so any value stored here must stay within that array.
     */
    private int currentPage = 0;

    private ImageView ivMeDot;

    /**
     * Built on the main thread's looper, so posted runnables run there; onDestroy removes them
     * all, which drops a still-waiting OpenUriRunnable.
     */
    private Handler handler = new Handler();
    private Intent locationServiceIntent;
    private FragmentManager fragmentManager;
    /**
     * Fragments are kept so showTab can show an existing instance instead of adding another;
     * restoreFragments re-fills them by tag after recreation, and a null field means that tab was
     * never opened.
     */
    private HomeWebViewFragment homeFragment;
    private UMallListFragment mallFragment;
    private UserCenterFragment userCenterFragment;
    private UserCenterNewFragment2 userCenterNewFragment;
    private UserCenterNewFragment userCenterNewFragmentOld;
    private RecommendPageFragment recommendFragment;
    private ShoppingCartFragment cartFragment;

    private Context activityContext;
    private UploadLocationReceiver uploadReceiver;
    /**
     * Written from the background thread started in initServices, so it is null until
     * ShareHelper.saveDrawable returns.
     */
    public static String sharedIconPath;

    private DesktopPresenter presenter;

    /**
     * The R.id.home_bottom view inside whichever bar layout inflateBottomBar chose; getViews finds
     * every tab view through it.
     */
    private View bottomContainerView;

    /**
     * Stays null when the reflection in installLayoutInflaterFactory fails before the factory is
     * created, hence the null checks in refreshSkin and onDestroy.
     */
    private SkinInflaterFactory skinFactory;

    private View bottomTabView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView because the factory only affects views inflated after it is
        // installed, so activity_home and the bottom bar go through it.
        installLayoutInflaterFactory();
        setContentView(R.layout.activity_home);

        StatusBarCompat.compat(this, Color.WHITE);
        activityContext = DesktopActivity.this;
        // Order matters: getViews inflates the bar the listeners attach to, and setViews sets
        // fragmentManager, which restoreFragments and showTab dereference.
        getViews();
        setViews();
        setListeners();
        // Runs before onNewIntent so showTab finds the restored fragments and shows them rather
        // than adding duplicates under the same tags.
        restoreFragments(savedInstanceState);
        // Selects the first tab from the launch intent; with no extras currentPage keeps the saved
        // value, or 0 on a fresh start.
        onNewIntent(getIntent());
        initServices();
        // Created here because onResume calls presenter.update, and onCreate always precedes
        // onResume.
        presenter = new DesktopPresenter(this);
        // 注入到EventBus
        EventBus.getDefault().register(this);
        FenvatixAPI.newInstance(this);
    }

    /**
     * After recreation the FragmentManager already holds the fragments, so the fields are looked
     * up by the tags showTab used to add them; with no saved state every field stays null and
     * currentPage keeps 0.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("current_page");
            homeFragment = (HomeWebViewFragment) this.fragmentManager.findFragmentByTag("homeFragmentTag");
            mallFragment = (UMallListFragment) this.fragmentManager.findFragmentByTag("mallListFragmentTag");
            userCenterFragment = (UserCenterFragment) this.fragmentManager.findFragmentByTag("userCenterFragmentTag");
            userCenterNewFragmentOld = (UserCenterNewFragment) this.fragmentManager.findFragmentByTag("userCenterNewFragmentTag");
            userCenterNewFragment = (UserCenterNewFragment2) this.fragmentManager.findFragmentByTag("userCenterNewFragment2Tag");
            recommendFragment = (RecommendPageFragment) this.fragmentManager.findFragmentByTag("recommendPageFragmentTag");
            cartFragment = (ShoppingCartFragment) this.fragmentManager.findFragmentByTag("shoppingCartFragmentTag");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing uses the current tab's name; onPause ends it with the name for currentPage
        // at that moment.
        TCAgent.onPageStart(this, TabPageNames.NAMES[currentPage]);
        // Registers for refreshSkin callbacks; onDestroy detaches this listener.
        SkinManager.getInstance().attach((SkinUpdateListener) this);
        presenter.update(this);
        // Runs on every resume so the dot and badge pick up session changes made while another
        // screen was in front.
        refreshDot();
        initPushAndApp();

        // 有待打开的uri时延迟打开
        if (MyApplication.getSession().getPendingUri() != null) {
            // Each resume with a pending uri posts another runnable; the first one to run clears
            // the uri, so later ones find null and do nothing.
            handler.postDelayed(new OpenUriRunnable(), 3000);
        }
    }

    private void initPushAndApp() {
        // Binds push only once app.clientId is non-empty; otherwise a later resume tries again.
        if (!StringUtils.isEmpty(app.clientId)) {
            PushHelper.bind(this);
        }

        MyApplication.getAppHelper().attach((Context) this);
    }

    /**
     * Re-reads the pending uri when it runs rather than capturing it, so a uri cleared during the
     * 3000 ms delay is not opened.
     */
    private final class OpenUriRunnable implements Runnable {
        @Override
        public void run() {
            Uri uri = MyApplication.getSession().getPendingUri();
            if (uri != null) {
                NativeView.startActivityByUv(activityContext, uri.toString());
                // 启动后将该uri置为null
                MyApplication.getSession().setPendingUri((Uri) null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, TabPageNames.NAMES[currentPage]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed OpenUriRunnable so it cannot open a uri after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(uploadReceiver);
        // Goes through the override below, which returns false instead of throwing on a null
        // intent or any exception.
        stopService(locationServiceIntent);
        MyApplication.getAppHelper().release();
        EventBus.getDefault().unregister(this);
        PageTracker.clear();
        SkinManager.getInstance().detach(this);
        if (skinFactory != null) {
            skinFactory.clean();
        }
        ResourceCleaner.release(activityContext);
    }

    /**
     * 刷新底部小红点和购物车数量
     */
    public void refreshDot() {
        // The dot is first set from isDotNeeded, then onUserInfoEvent(null) resets it from the
        // session's DotInfo, so newsUserNumber decides the final state; onGoodsCountEvent(null)
        // returns at once and leaves the badge as it is.
        ivMeDot.setVisibility((isDotNeeded()) ? View.VISIBLE : View.INVISIBLE);
        onUserInfoEvent((EventConstants.UserInfoEvent) null);
        onGoodsCountEvent(null);
    }

    private boolean isDotNeeded() {
        // True when there is no token, when MetaDataUtils.isEnabled is false, or when the config
        // dot mode is 1; for example, a logged-in user with metadata enabled and mode 0 gets
        // false.
        return StringUtils.isEmpty(MyApplication.getSession().getToken())
                || !MetaDataUtils.isEnabled() || MyApplication.getAppConfig().getDotMode() == 1;
    }

    private void initServices() {
        // Starts the user-info load, passing this activity as both the context and the callback.
        runInitTask();
        PushHelper.init(activityContext); //初始化推送服务

        // The intent is kept so onDestroy can stop the same service.
        locationServiceIntent = new Intent(this, LocationGeoFenceService.class);
        this.startService(this.locationServiceIntent);
        uploadReceiver = new UploadLocationReceiver();
        // Registered here and unregistered in onDestroy, so the receiver hears UPLOAD_LOCATION
        // broadcasts only while the activity exists.
        registerReceiver(uploadReceiver, new IntentFilter(EventConstants.ActionConstants.UPLOAD_LOCATION));
        // Saves the share icon off the main thread; readers of sharedIconPath must allow for it
        // still being null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sharedIconPath = ShareHelper.saveDrawable(activityContext, R.drawable.share_icon, "share_icon");
            }
        }).start();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate passes getIntent(), so this guard covers a missing launch intent; returning
        // here skips showTab.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent, so extras without current_page select home;
            // for example, current_page 2 opens the cart.
            currentPage = extras.getInt("current_page");
        }
        // Runs even without extras, re-showing the current tab.
        showTab(currentPage);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreFragments and onRestoreInstanceState.
        outState.putInt("current_page", currentPage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Intent extras win, and the saved page is applied only when the current intent carries
        // none; this changes only currentPage and does not call showTab.
        if (getIntent() == null || getIntent().getExtras() == null) {
            currentPage = savedInstanceState.getInt("current_page");
        }
    }

    @Override
    public void refreshSkin() {
        if (this.skinFactory != null) {
            this.skinFactory.applySkin();
        }
    }

    @Override
    public void getViews() {
        // Must run first, because every lookup below goes through bottomContainerView, which
        // inflateBottomBar sets.
        inflateBottomBar();
        homeTab = bottomContainerView.findViewById(R.id.ll_tab_home);
        wdTab = bottomContainerView.findViewById(R.id.ll_tab_wd);
        meTab = bottomContainerView.findViewById(R.id.ll_tab_me);
        cartTab = bottomContainerView.findViewById(R.id.ll_tab_cart);
        ivMeDot = (ImageView) this.bottomContainerView.findViewById(R.id.iv_dot_me);

        ivHome = (ImageView) bottomContainerView.findViewById(R.id.iv_home);
        ivMall = (ImageView) bottomContainerView.findViewById(R.id.iv_mall);
        ivCart = (ImageView) bottomContainerView.findViewById(R.id.iv_cart);
        ivUserCenter = (ImageView) bottomContainerView.findViewById(R.id.iv_user_center);
        tvHome = (TextView) bottomContainerView.findViewById(R.id.tv_home);
        tvMall = (TextView) bottomContainerView.findViewById(R.id.tv_mall);
        tvCart = (TextView) bottomContainerView.findViewById(R.id.tv_cart);
        tvUserCenter = (TextView) bottomContainerView.findViewById(R.id.tv_user_center);
        tvGoodsNum = (TextView) bottomContainerView.findViewById(R.id.tv_goods_num);
    }

    @Override
    public void setViews() {
        // Loads a skin only when skinStyle is non-zero and a skin file exists; fragmentManager is
        // set here, before restoreFragments needs it.
        applySkinIfNeeded();
        this.fragmentManager = getSupportFragmentManager();
    }


    private void inflateBottomBar() {
        // Only skinStyle 1 with a skin file gives the holiday bar; 0, 1 without a file, and any
        // other value such as 2 fall back to bottom_home_tab.
        int skinStyle = MyApplication.getSession().getSkinStyle();
        RelativeLayout bottomViewGroup = (RelativeLayout) findViewById(R.id.bottom_view_group);
        //默认tab
        if (skinStyle == 0) {
            this.bottomTabView = View.inflate(this, R.layout.bottom_home_tab, null);
        }
        //换肤逻辑判断
        else if (skinStyle == 1 && ThemeFileHelper.hasSkinFile(activityContext)) {
            this.bottomTabView = View.inflate(this, R.layout.bottom_home_tab_holiday, null);
        }
        //默认tab
        else {
            this.bottomTabView = View.inflate(this, R.layout.bottom_home_tab, null);
        }

        bottomViewGroup.addView(this.bottomTabView);
        // Looked up through bottomViewGroup, so this works only after addView has attached the
        // inflated bar.
        this.bottomContainerView = bottomViewGroup.findViewById(R.id.home_bottom);
    }

    @Override
    public void setListeners() {
        homeTab.setOnClickListener(this);
        wdTab.setOnClickListener(this);
        cartTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
    }

    @Override
    public ComponentName startService(Intent service) {
        // Returns null instead of throwing when the intent is null or the start fails, so a failed
        // start cannot break onCreate.
        if (service == null) {
            return null;
        }
        try {
            return super.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        // Returns false on a null intent or any exception, so onDestroy goes on to the later
        // cleanup steps.
        if (name == null) {
            return false;
        }
        try {
            return super.stopService(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides every existing tab fragment, then in the same transaction adds the chosen one on its
     * first visit or shows it afterwards. Only position 0 makes the status bar translucent. A
     * position outside 0 to 3 matches no case, so the transaction only hides.
     */
    private void showTab(int position) {
        this.currentPage = position;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        switch (position) {
            case 0:
                StatusBarCompat.translucentStatusBar(this);
                if (homeFragment == null) {
                    homeFragment = HomeWebViewFragment.newInstance();
                    // The tag added here is the one restoreFragments looks up after recreation.
                    fragmentTransaction.add(R.id.fragment_container, homeFragment, "homeFragmentTag");
                }else{
                    fragmentTransaction.show(homeFragment);
                }
                ivHome.setSelected(true);
                ivMall.setSelected(false);
                ivCart.setSelected(false);
                ivUserCenter.setSelected(false);
                tvHome.setSelected(true);
                tvMall.setSelected(false);
                tvCart.setSelected(false);
                tvUserCenter.setSelected(false);
                break;
            case 1:
                StatusBarCompat.clearTranslucentStatusBar(this);

                if (recommendFragment == null) {
                    recommendFragment = RecommendPageFragment.newInstance();
                    fragmentTransaction.add(R.id.fragment_container, recommendFragment, "recommendPageFragmentTag");
                } else {
                    fragmentTransaction.show(recommendFragment);
                }
                ivHome.setSelected(false);
                ivMall.setSelected(true);
                ivCart.setSelected(false);
                ivUserCenter.setSelected(false);
                tvHome.setSelected(false);
                tvMall.setSelected(true);
                tvCart.setSelected(false);
                tvUserCenter.setSelected(false);
                break;
            case 2:
                StatusBarCompat.clearTranslucentStatusBar(this);

                if (cartFragment == null) {
                    cartFragment = ShoppingCartFragment.newInstance();
                    fragmentTransaction.add(R.id.fragment_container, cartFragment, "shoppingCartFragmentTag");
                } else {
                    fragmentTransaction.show(cartFragment);
                }

                ivHome.setSelected(false);
                ivMall.setSelected(false);
                ivCart.setSelected(true);
                ivUserCenter.setSelected(false);
                tvHome.setSelected(false);
                tvMall.setSelected(false);
                tvCart.setSelected(true);
                tvUserCenter.setSelected(false);
                break;
            case 3:
                StatusBarCompat.clearTranslucentStatusBar(this);

                if (userCenterNewFragment == null) {
                    userCenterNewFragment = UserCenterNewFragment2.newInstance();
                    fragmentTransaction.add(R.id.fragment_container, userCenterNewFragment, "userCenterNewFragment2Tag");
                } else {
                    fragmentTransaction.show(userCenterNewFragment);
                }

                ivHome.setSelected(false);
                ivMall.setSelected(false);
                ivCart.setSelected(false);
                ivUserCenter.setSelected(true);
                tvHome.setSelected(false);
                tvMall.setSelected(false);
                tvCart.setSelected(false);
                tvUserCenter.setSelected(true);
                break;
        }
        // Reported before the finishing check, so the event is sent even when the transaction is
        // skipped.
        reportTabEvent(currentPage);
        if (isFinishing()) {
            return;
        }
        // commitAllowingStateLoss does not throw when called after the state was saved, as can
        // happen from onNewIntent or onBackPressed, but that change is lost if the activity is
        // then recreated.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Covers only the four fragments showTab creates; a null field means that tab was never added.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }
        if (userCenterNewFragment != null) {
            fragmentTransaction.hide(userCenterNewFragment);
        }
        if (cartFragment != null) {
            fragmentTransaction.hide(cartFragment);
        }
    }

    /*换肤逻辑*/
    private void applySkinIfNeeded() {

        if (MyApplication.getSession().getSkinStyle() == 0) {
            return;
        }

        if (!ThemeFileHelper.hasSkinFile(activityContext)) {
            return;
        }
        String skinName = ThemeFileHelper.getSkinPath(activityContext);
        SkinManager.getInstance().load(skinName, new SkinLoadListener() {
            @Override
            public void onFailed() {
                // Resetting style and version to 0 makes the next inflateBottomBar and
                // applySkinIfNeeded use the default bar without trying to load a skin.
                MyApplication.getSession().setSkinStyle(0);
                MyApplication.getSession().setSkinVersion(0);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    protected void installLayoutInflaterFactory() {
        try {
            // LayoutInflater refuses a second factory once its private mFactorySet flag is true,
            // so clearing the flag by reflection lets setFactory succeed even if a factory was
            // already installed. If any step throws, the stack trace is printed and inflation goes
            // on without the skin factory.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(this.getLayoutInflater(), false);
            skinFactory = new SkinInflaterFactory();
            LayoutInflaterCompat.setFactory(this.getLayoutInflater(), skinFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Recorded before switching so onBackPressed can tell a home click apart from a home page
        // reached another way.
        this.selectedTabId = v.getId();
        clearPendingTab();
        switch (v.getId()) {
            case R.id.ll_tab_home:
                showTab(0);
                break;
            case R.id.ll_tab_wd:
                showTab(1);
                break;
            case R.id.ll_tab_me:
                showTab(3);
                break;
            case R.id.ll_tab_cart:
                showTab(2);
                break;
        }

    }

    private void reportTabEvent(final int currentPage) {
        // The parameter shadows the field; callers pass currentPage, so the event name matches the
        // tab just shown.
        TCAgent.onEvent(this, TabPageNames.NAMES[currentPage]);
    }

    private void runInitTask() {
        new UserInfoPresenter(this, this).load();
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // Both ApiCallback results only dismiss the progress dialog; the result and error data are
        // not used here.
        dismissProgressDialog();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errType, String errMessage, Object apiData) {
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab first returns to home. Only back on home exits through
        // app.finishAll().
        if (R.id.ll_tab_home == selectedTabId && currentPage == 0) {
            app.finishAll();
            super.onBackPressed();
        } else {
            selectedTabId = R.id.ll_tab_home;
            showTab(0); // 将fragment选项卡切换到0
        }
    }

    @Override
    public void onPresenterEvent(UserInfoPresenter.VipRankResult action, Object extra) {
        // Only IGNORE is handled; other results fall through with no effect.
        switch (action) {
            case IGNORE:
                isDotNeeded();
                break;
        }
    }

    /*用户信息改变*/
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserInfoEvent(EventConstants.UserInfoEvent event) {
        // The event argument is never read and state comes from the session, which is why
        // refreshDot can pass null; with PostThread the handler runs on the posting thread, and
        // since it changes views, posts must come from the main thread.
        UserSession sessionManager = MyApplication.getSession();
        // 显示小红点
        DotInfoBean dotInfoBean = sessionManager.getDotInfo();
        if (dotInfoBean.getNewsUserNumber() == 0) {
            ivMeDot.setVisibility(View.INVISIBLE);
        } else {
            ivMeDot.setVisibility(View.VISIBLE);
        }
        // 领取电子券
        if (dotInfoBean.getGiftsECardNumber() != 0 && !sessionManager.isGiftDialogShown()) {
            new ECardGiftDialog(this).show();
            sessionManager.setGiftDialogShown(true);
        }
    }

    /*购物车商品数量改变*/
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onGoodsCountEvent(EventConstants.CartCountEvent event) {
        // refreshDot passes null, which returns here without touching the badge.
        if (event == null) {
            return;
        }
        Log.e("onGoodsCountEvent", event.getCount() + "");

        int count = event.getCount();
        // Zero hides the badge; any other count, such as 3, is shown as its decimal text.
        if (count == 0) {
            tvGoodsNum.setText("0");
            tvGoodsNum.setVisibility(View.GONE);
        } else {
            tvGoodsNum.setText(count + "");
            tvGoodsNum.setVisibility(View.VISIBLE);
        }
    }

    private void clearPendingTab() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay_result extra is read. The values success, fail and cancel, in any letter
        // case, are logged, and any other value leaves msg empty and does nothing.
        if (data == null) {
            return;
        }
        String msg = "";

        /* 银联支付结果 */
        String str = data.getStringExtra("pay_result");
        if (str == null) {
            return;
        }
        if (str.equalsIgnoreCase("success")) {
            msg = " 支付成功！ ";
            Log.e("银联测试", msg);
        } else if (str.equalsIgnoreCase("fail")) {
            msg = " 支付失败！ ";
            Log.e("银联测试", msg);

        } else if (str.equalsIgnoreCase("cancel")) {
            msg = " 你已取消了本次订单的支付！ ";
            Log.e("银联测试", msg);
        }
    }

}
