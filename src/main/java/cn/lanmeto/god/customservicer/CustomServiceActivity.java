/*
 * Hosts the customer-service chat fragment in a container layout and reports page start, page end
 * and leaving to the TCAgent analytics agent. Activity results go to the fragment before the base
 * activity sees them. On every touch, the input box's touched flag is cleared before the event is
 * dispatched. After a down event, the input box may then hide itself.
 */
package cn.lanmeto.god.customservicer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.BaseActivity;

import com.tendcloud.tenddata.TCAgent;

public class CustomServiceActivity extends BaseActivity
{
    private CustomServiceFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        fragment = CustomServiceFragment.newInstance();
        addFragment(R.id.id_container_fragment, fragment);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TCAgent.onPageStart(this, "客服聊天页");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        TCAgent.onPageEnd(this, "客服聊天页");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        TCAgent.onEvent(this, "客服聊天页", "客服聊天_返回");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The fragment handles the result first, and the base activity handles it second.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The flag is cleared before child views handle the event. The hide check runs only after
        // they have done so, and only on ACTION_DOWN.
        fragment.getInputBox().isTouched(false);
        final boolean ret = super.dispatchTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            fragment.getInputBox().hideInputboxWhenTouchOther();
        }
        return ret;
    }
}
