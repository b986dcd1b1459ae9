/*
 * Requests a mall's shop categories and its floors at once, then waits for both answers before
 * building the two filter lists. Each answer, success or failure, counts down pending, and
 * onAnswered acts only on the last one. If either request failed, a single false report with nulls
 * goes out. Otherwise the all entries are put in front, the current category and floor are chosen,
 * and both lists go to the listener in one call.
 */
package cn.lanmeto.god.logic;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.bean.Floor;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * Loads a mall's shop categories and floors for the shop list filters and reports both together.
 * Each list starts with its "all" entry (category id -1, floor tag ""), which is the current one
 * unless the given id or tag matches another.
 */
public class ShopFilterLoader implements ApiCallback {

    public interface OnFilterLoadedListener {
        void onFilterDataLoaded(boolean success, List<CategoryBean> categories, CategoryBean currentCategory,
                                List<Floor> floors, String currentFloor);
    }

    private Context context;
    private OnFilterLoadedListener listener;
    private Integer categoryId;
    private String floor;
    private List<CategoryBean> categories;
    private List<Floor> floors;
    /**
     * Set by any failed answer and checked only once both answers have arrived.
     */
    private boolean failed;
    /**
     * Answers still awaited; load resets it to 2 together with failed, so each load expects its
     * own two answers before the next load.
     */
    private int pending;

    public ShopFilterLoader(Context context, OnFilterLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(int mallId, Integer categoryId, String floor) {
        this.categoryId = categoryId;
        this.floor = floor;
        this.failed = false;
        this.pending = 2;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        ApiClient.getShopCategories(context, this, params);
        ApiClient.getMallFloors(context, this, mallId);
    }

    @Override
    public void onSuccess(ApiUrls.FormType type, Object data) {
        if (type == ApiUrls.FormType.API_SP_GET_UMALL_CATEGORY_FORM) {
            categories = ((PageObjResponse<Object, List<CategoryBean>>) data).getBusinessObj();
        } else {
            floors = ((PageObjResponse<Object, List<Floor>>) data).getBusinessObj();
        }
        onAnswered();
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
        failed = true;
        onAnswered();
    }

    private void onAnswered() {
        if (--pending > 0) {
            return;
        }
        if (failed) {
            listener.onFilterDataLoaded(false, null, null, null, null);
            return;
        }
        CategoryBean all = new CategoryBean();
        all.setId(-1);
        all.setCname("全部品类");
        List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
        categoryList.add(all);
        CategoryBean currentCategory = all;
        if (categories != null) {
            categoryList.addAll(categories);
        }
        // The last match wins and only top-level categories are compared; a null categoryId leaves
        // the all entry current.
        for (CategoryBean category : categoryList) {
            if (category.getId().equals(categoryId)) {
                currentCategory = category;
            }
        }
        Floor allFloors = new Floor();
        allFloors.setFloor("全部楼层");
        allFloors.setTag("");
        List<Floor> floorList = new ArrayList<Floor>();
        floorList.add(allFloors);
        String currentFloor = allFloors.getFloor();
        if (floors != null) {
            floorList.addAll(floors);
        }
        // The current floor is reported by its name, not its tag; a floor of "" matches the all
        // entry's tag, and null matches nothing, both giving 全部楼层.
        for (Floor f : floorList) {
            if (f.getTag().equals(floor)) {
                currentFloor = f.getFloor();
            }
        }
        listener.onFilterDataLoaded(true, categoryList, currentCategory, floorList, currentFloor);
    }
}
