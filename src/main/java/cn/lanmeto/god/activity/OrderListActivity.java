/*
 * Shows the user's orders in six tabs, one fragment each, using a ViewPager with a TabLayout, and
 * opens the tab that matches the "status" extra. createIntent sends users without a session token
 * to LoginActivity first, passing this class name as the target. A CommentInviteHelper is shared
 * with the list fragments and receives this activity's results. The activity closes when the
 * CLOSE_ORDER_LIST event arrives on EventBus, and it supplies the camera permission through the
 * PicturePick callbacks.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.OrderListViewPagerAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.OrderListFragment;
import cn.lanmeto.god.fragment.WaitPayOrderListFragment2;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.views.comment.CommentInviteHelper;

import com.melnodex.core.InitViews;
import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseCheckPermissionsActivity implements View.OnClickListener, InitViews, PicturePick.OnPermissionListener {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ImageView backButton;
	private TextView titleText;
	/**
	 * Status from the intent, -2 by default; setupPages uses it to pick the starting tab.
	 */
	private int status;
	private String title;
	/**
	 * Mall id from the intent, 0 by default, passed to each OrderListFragment as a Long.
	 */
	private int mallId;
    /**
     * Built before the pages so that each OrderListFragment receives the same helper instance.
     */
    private CommentInviteHelper commentHelper;

	public static Intent createIntent(Context context) {
		MyApplication myApplication = (MyApplication) context.getApplicationContext();
		Intent toOrderListActivityIntent;
		// An empty token counts as logged out; the login screen gets this class name under
		// "intentActivity".
		if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
			toOrderListActivityIntent = new Intent(context, LoginActivity.class);
			toOrderListActivityIntent.putExtra("intentActivity", OrderListActivity.class.getName());
		} else {
			toOrderListActivityIntent = new Intent(context, OrderListActivity.class);
		}
		return toOrderListActivityIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
        // Created before getViews and setupPages, which pass it to the fragments.
        commentHelper = new CommentInviteHelper(this,this);
		getViews();
		setViews();
		setListeners();
		// Registered here and unregistered in onDestroy, so onEvent only receives events while the
		// activity exists.
		EventBus.getDefault().register(this);
	}

    @Override
	protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "订单列表页");
	}

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "订单列表页");
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void getViews() {
		status = getIntent().getIntExtra("status", -2);
		// The title is set before initTitleBar runs, so the "订单列表" fallback there is not reached
		// from this path.
		this.title = "我的订单";
		mallId = getIntent().getIntExtra("mallId", 0);
		initTitleBar();
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.orderListViewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void setViews() {
		setupPages();
	}

	private void setupPages() {
		String mobileNO = MyApplication.getSession().getMobile();
		// 添加Fragment
		List<BaseFragment> fragments = new ArrayList<>();
		// Tab order: status -2, the waiting-payment fragment, then statuses 2, 101, 3 and 4. The
		// switch below relies on this order.
		fragments.add(OrderListFragment.newInstance(Long.valueOf(mallId), mobileNO, Short.valueOf((short) -2),commentHelper));
		fragments.add(WaitPayOrderListFragment2.newInstance());
		fragments.add(OrderListFragment.newInstance(Long.valueOf(mallId), mobileNO, Short.valueOf((short) 2),commentHelper));
		fragments.add(OrderListFragment.newInstance(Long.valueOf(mallId), mobileNO, Short.valueOf((short) 101),commentHelper));
		fragments.add(OrderListFragment.newInstance(Long.valueOf(mallId), mobileNO, Short.valueOf((short) 3),commentHelper));
		fragments.add(OrderListFragment.newInstance(Long.valueOf(mallId), mobileNO, Short.valueOf((short) 4),commentHelper));

		OrderListViewPagerAdapter orderListViewPagerAdapter = new OrderListViewPagerAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(orderListViewPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		// Maps a status to its tab index, so 101 opens index 3 and 3 opens index 4. Any other
		// value leaves the pager on its first tab.
		switch (status) {
		case -2:
			viewPager.setCurrentItem(0);
			break;
		case 0:
			viewPager.setCurrentItem(1);
			break;
		case 2:
			viewPager.setCurrentItem(2);
			break;
		case 3:
			viewPager.setCurrentItem(4);
			break;
		case 4:
			viewPager.setCurrentItem(5);
			break;
		case 101:
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_icon_back_title_bar) {
			finish();
		}
	}

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		backButton = (ImageView) titleBar.findViewById(R.id.iv_icon_back_title_bar);
		titleText = (TextView) titleBar.findViewById(R.id.tv_title_title_bar);
		backButton = (ImageView) titleBar.findViewById(R.id.iv_icon_back_title_bar);
		if (this.title != null) {
			titleText.setText(this.title);
		} else {
			titleText.setText("订单列表");
		}
	}

	@Subscribe(threadMode = ThreadMode.PostThread)
	public void onEvent(String event) {
		if (EventConstants.Event.CLOSE_ORDER_LIST.equals(event)) {
			finish();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the comment helper.
        commentHelper.onActivityResult(requestCode, resultCode, data);
    }


    /************** 申请相机权限 ************/
    @Override
    public String[] getEndpoints() {
        // Camera is the only permission this activity asks for.
        return new String[]{"android.permission.CAMERA"};
    }

    @Override
    public void onBegin() {
        // Called when the permission is granted; shows the success text.
        ShowMessage.ShowToast(this, getString(R.string.check_permission_camera_suc));
    }

    @Override
    public void onEnd() {
        // Called when the permission is not granted; shows the dialog from the base class.
        showPermissionDialog();
    }

    @Override
    public void onRequestPermission() {
        // Delegates the check and request to permissionHelper, inherited from
        // BaseCheckPermissionsActivity.
        permissionHelper.checkAndRequest();
    }
}
