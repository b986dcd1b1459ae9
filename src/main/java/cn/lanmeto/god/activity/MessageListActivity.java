/*
 * Shows the push message list by placing a new PushMessageListFragment in the fragment container
 * of the shared activity_common_web layout; newIntent builds the explicit intent that opens this
 * screen, with no extras.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.PushMessageListFragment;

/**
 * The user's messages: hosts the message list.
 */
public class MessageListActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, new PushMessageListFragment());
    }
}
