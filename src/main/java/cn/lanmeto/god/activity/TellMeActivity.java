/*
 * Hosts the feedback form. onCreate sets up the title bar with a back icon, a title and a visible
 * submit label, then attaches a TellMeFragment, reusing the existing one when state is being
 * restored. The submit label is exposed through getRightTextView, and clicks handled here only
 * hide the keyboard and close the screen.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.TellMeFragment;

import com.tendcloud.tenddata.TCAgent;

public class TellMeActivity extends BaseActivity implements View.OnClickListener {

    private TellMeFragment tellMeFragment;

    /**
     * 提交反馈
     */
    private TextView rightTextView;

    /**
     * Returns null until onCreate has run initTitleBar.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(TellMeActivity.this, "意见");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(TellMeActivity.this, "意见");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tell_me);

        initTitleBar();
        // The container is searched only on a restore, when the fragment manager may already hold
        // the fragment; otherwise a new one is always added.
        if (savedInstanceState != null) {
            tellMeFragment = (TellMeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (tellMeFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            tellMeFragment = new TellMeFragment();
            transaction.add(R.id.fragment_container, tellMeFragment);
            transaction.commit();
        }
    }

    private void initTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title_bar);
        ((ImageView)layout.findViewById(R.id.iv_icon_back_title_bar)).setOnClickListener(this);

        ((TextView)layout.findViewById(R.id.tv_title_title_bar)).setText(R.string.about_tell_me);

        rightTextView = (TextView)layout.findViewById(R.id.tv_title_righttext_1);
        rightTextView.setText(R.string.submit);
        rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the fragment's content field before
        // finishing; this needs tellMeFragment, which onCreate always sets.
        imm.hideSoftInputFromWindow(tellMeFragment.getContentEdit().getWindowToken(), 0);

        finish();
    }


}
