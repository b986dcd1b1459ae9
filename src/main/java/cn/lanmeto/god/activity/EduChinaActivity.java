/*
 * Builds activity_fast_hand, adds the fragment from FenvaTixHelper to its container, and ties
 * event bus registration to onCreate and onDestroy.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.FenvaTixHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Hosts the fragment from FenvaTixHelper and reloads its page when asked over the event bus.
 */
public class EduChinaActivity extends BaseActivity {
    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // 注入到EventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fast_hand);
        addFragment(R.id.fenvaTix_Fragment_container, FenvaTixHelper.createFragment(activityContext));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String eventName) {
        // Any other string is ignored; the URL is read from the session when the event arrives and
        // is skipped when empty.
        if (EventConstants.EventNames.RELOAD_PAGE.equals(eventName)) {
            String url = MyApplication.getSession().getFenvaTixUrl();
            if (!StringUtils2.isEmpty(url)) {
                FenvaTixHelper.loadUrl(url);
            }
        }
    }
}
