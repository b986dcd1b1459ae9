/*
 * Receives a POI search's places, or its error code, with the type of search.
 */
package cn.lanmeto.god.map;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface SearchResultListener {

    void onSearchResult(List<PoiItem> poiItems, SearchType searchType, int code);

    void onSearchError(SearchType searchType, int code);
}
