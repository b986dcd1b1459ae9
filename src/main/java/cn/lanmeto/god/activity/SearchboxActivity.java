/*
 * Hosts the search box screen: it inflates the shared web layout and places a new
 * SearchboxFragment into its fragment container.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SearchboxFragment;

public class SearchboxActivity extends BaseActivity{
    private SearchboxFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        fragment = new SearchboxFragment();
        addFragment(R.id.fragment_container, fragment);
    }
}
