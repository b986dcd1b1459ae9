/*
 * Shows a swipeable set of full-screen guide images and then moves on to the next screen. The
 * isFirstInstall extra picks either the four-image first-install set or the one-image upgrade set,
 * and each image becomes one page view in a ViewPager. Users leave through the start button, which
 * appears only on the last page, or by dragging onward from the last page. The page listener
 * records the selected page and arms a flag when a drag begins there. enterHome chooses the target
 * screen from the session's city and mall ids and finishes the guide.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.ViewPagerAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.Logger;

import com.melnodex.utils.StatusBarCompat;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导画面
 */
public class GuideActivity extends BaseActivity {

    // 升级引导页面
    private static final int upgradeGuideImages[] = {R.drawable.upgrade_guide1};
    private static final int firstGuideImages[] = {R.drawable.first_guide1, R.drawable.first_guide2,
            R.drawable.first_guide3, R.drawable.first_guide4};

    private ViewPager viewPager;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Defaults to the upgrade set. readIntentExtras may swap in the first-install set, so it must
     * run before initViews, because the page count and the last-page checks read this array.
     */
    private int[] guideImages = upgradeGuideImages;

    private boolean isFirstInstall;

    private Context context;

    private int currentPage;

    private boolean canEnterHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        StatusBarCompat.compat(this, Color.BLACK);
        context = this;
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        isFirstInstall = getIntent().getBooleanExtra("isFirstInstall", false);
        Logger.debug(isFirstInstall + "");
        if (isFirstInstall) {
            guideImages = firstGuideImages;
        }
    }

    private void initViews() {
        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.guidePlayView);
        addGuidePages();
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void addGuidePages() {
        // Pages are inflated without a parent. The start button is shown and wired only at the
        // final index, so with the one-image upgrade set the very first page already has it.
        for (int i = 0; i < guideImages.length; i++) {
            View pageView = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.guideImageView);
            imageView.setImageResource(guideImages[i]);

            TextView startBtn = (TextView) pageView.findViewById(R.id.startBtn);

            if (i == guideImages.length - 1) {
                startBtn.setVisibility(View.VISIBLE);
                startBtn.setOnClickListener(new StartClickListener());
            } else {
                startBtn.setVisibility(View.GONE);
            }

            pageViews.add(pageView);

        }
    }

    private class StartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            enterHome();
        }
    }

    /**
     * A city id of 0 leads to HomeSelectCityActivity1 with the mall-list flag set to false. A mall
     * id of -1 leads to HomeSelectMallActivity, and any other combination leads to
     * DesktopActivity. The guide finishes after starting the chosen screen.
     */
    private void enterHome() {
        Intent intent = null;
        if (MyApplication.getSession().getCityId() == 0) {
            //如果为没有城市id配置一个进入首页
            intent = new Intent(context, HomeSelectCityActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_is_from_mall_list", false);
            intent.putExtras(bundle);
        } else if (MyApplication.getSession().getMallId() == -1) {
            intent = new Intent(context, HomeSelectMallActivity.class);
        } else {
            intent = new Intent(context, DesktopActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float posOffset,
                                   int posOffsetPixels) {
            // Fires only when the pager rests exactly on the last page, with zero offset and zero
            // pixels, during a drag that began there. For example, with four images, dragging
            // onward from index 3 reports position 3 at offset 0 and enters home.
            if (position == guideImages.length - 1 && posOffset == 0.0f
                    && posOffsetPixels == 0) {
                if (canEnterHome) {
                    enterHome();
                    // Cleared so that later scroll callbacks from the same drag do not start the
                    // next screen a second time.
                    canEnterHome = false;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The flag is armed only when a drag starts while the last page is selected, and
            // settling or idle states disarm it. Arriving at the last page by swiping from page 2
            // therefore does not leave, because that drag started with currentPage 2.
            if (state == ViewPager.SCROLL_STATE_DRAGGING
                    && currentPage == guideImages.length - 1) {
                canEnterHome = true;
            } else {
                canEnterHome = false;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "引导页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "引导页面");
    }
}
