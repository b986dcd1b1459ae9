/*
 * Pages through the images of an ImageShowBean passed in the intent extras, starting at a 1-based
 * index. The title is kept as "name(current/total)" in step with the page shown, and page start
 * and end are reported to TCAgent.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.views.ImageViewPager;
import cn.lanmeto.god.views.TitleBarView;

import com.tendcloud.tenddata.TCAgent;

public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private Context context;
    private TitleBarView titleBar;
    private ImageShowBean imageShowBean;

    /**
     * 1-based, as read from the ImageShow_idx extra, while ViewPager items are 0-based.
     */
    private int position = 1;
    private String title = "图片详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_image_show);

        Bundle bundle = getIntent().getExtras();
        // Without extras only the layout is shown; the title bar and pager are left unset.
        if (bundle == null) {
            return;
        }

        imageShowBean = (ImageShowBean) bundle.getSerializable("ImageShow_List");
        title = bundle.getString("ImageShow_title_name", "图片详情");
        position = bundle.getInt("ImageShow_idx", 1);

        initTitleBar();
        initPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "图片详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "图片详情页");
    }

    private void initPager() {
        ImageViewPager mViewPager = (ImageViewPager) findViewById(R.id.id_image_show_container);
        mViewPager.setImages(imageShowBean.images);
        mViewPager.addOnPageChangeListener(this);
        // Converts to 0-based: an index of 2 shows item 1, and the title reads "图片详情(2/5)" for
        // five images.
        mViewPager.setCurrentItem(position - 1);
    }

    private void initTitleBar() {
        // A null image list counts as 0 for the title.
        int length = (imageShowBean.images == null) ? 0 : imageShowBean.images.size();

        titleBar = (TitleBarView) findViewById(R.id.id_image_show_title);
        titleBar.setTitle(title + "(" + position + "/" + length + ")");
        titleBar.initBackIcon(this, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager passes a 0-based position; page 0 of 5 shows as "(1/5)".
        titleBar.setTitle(title + "(" + (position + 1) + "/" + imageShowBean.images.size() + ")");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
