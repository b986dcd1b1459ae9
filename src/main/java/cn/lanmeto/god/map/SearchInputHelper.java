/*
 * Listens for the search key on the keyword box and starts a keyword POI search in the activity's
 * city, with the activity receiving the results.
 */
package cn.lanmeto.god.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.MultyLocationActivity;

/**
 * The search box above the place list: a keyword searched in the located city replaces the list
 * with the places found.
 */
public class SearchInputHelper implements TextView.OnEditorActionListener {

    private MultyLocationActivity activity;

    public SearchInputHelper(MultyLocationActivity activity) {
        this.activity = activity;
        ((TextView) activity.findViewById(R.id.et_search_keyword)).setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = v.getText().toString().trim();
        if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.length() == 0) {
            // Returning false lets other actions and blank input keep their default handling.
            return false;
        }
        // The list and the selection are reset first so the found places fill the list from row 0.
        activity.poiAdapter.clearPois();
        activity.poiAdapter.selectedPosition = 0;
        new PoiSearchTask(activity, SearchType.SEARH_BY_ANOTHER_LISTVIEW, activity).searchKeyword(keyword, activity.cityName);
        return true;
    }
}
