package cn.lanmeto.god.map;

/**
 * What a POI search was started for: the places around a map point, the next page of the last
 * search, or a keyword typed into the search box.
 */
public enum SearchType {
    TOUCH_ARROUNDSEARCH,
    NEXTPAGE_SEARCH,
    SEARH_BY_ANOTHER_LISTVIEW
}
