/*
 * Runs one AMap POI search and reports its places or its error code to the listener, tagged with
 * this task's search type. Every search goes through search, which fixes the page size and stores
 * the query and bound in static fields shared by all tasks, so searchNextPage continues whichever
 * search ran last, from any task.
 */
package cn.lanmeto.god.map;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * One AMap POI search: the places within 1 km of a point, a keyword in a city, or the next page
 * of the last search. The result goes to the listener with the task's search type.
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {

    private static final int PAGE_SIZE = 20;
    private static final int SUCCESS = 1000;

    /** The last search, kept for the next page. */
    private static PoiSearch.Query lastQuery;
    private static PoiSearch.SearchBound lastBound;

    private Context context;
    private SearchType searchType;
    private SearchResultListener listener;

    public PoiSearchTask(Context context, SearchType searchType, SearchResultListener listener) {
        this.context = context;
        this.searchType = searchType;
        this.listener = listener;
    }

    public void searchAround(LatLng latLng) {
        // An empty query limited by a 1000 metre circle around the point.
        search(new PoiSearch.Query("", "", ""), new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
    }

    public void searchKeyword(String keyword, String city) {
        search(new PoiSearch.Query(keyword, "", city), null);
    }

    public void searchNextPage() {
        // Before any search there is nothing to continue, so the listener gets an error with code
        // 0.
        if (lastQuery == null) {
            listener.onSearchError(searchType, 0);
            return;
        }
        // The page number is raised on the stored query itself, so each call asks for the page
        // after the last one asked.
        lastQuery.setPageNum(lastQuery.getPageNum() + 1);
        search(lastQuery, lastBound);
    }

    private void search(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        query.setPageSize(PAGE_SIZE);
        lastQuery = query;
        lastBound = bound;
        PoiSearch poiSearch = new PoiSearch(context, query);
        if (bound != null) {
            poiSearch.setBound(bound);
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // A null result is reported as an error even with the success code.
        if (code == SUCCESS && result != null) {
            listener.onSearchResult(result.getPois(), searchType, code);
        } else {
            listener.onSearchError(searchType, code);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }
}
