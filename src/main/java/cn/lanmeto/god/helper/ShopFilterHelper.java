/*
 * Fetches the shop categories, then builds the filter list and picks the selected entry before
 * reporting both through CategoryCallback. loadCategories stores the wanted id in a field that
 * onSuccess reads once the answer arrives, so each request should finish before the next call
 * changes it. withAllEntry does the list building and the search. A failure reports false with a
 * null list and a null selection.
 */
package cn.lanmeto.god.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * Loads the shop categories for the category filter. The list starts with "全部品类" (id -1, no
 * filter); the selected one is the category with the given id, else that first entry.
 */
public class ShopFilterHelper implements ApiCallback {

    public interface CategoryCallback {
        void onCategoriesLoaded(boolean success, List<CategoryBean> categories, CategoryBean selected);
    }

    private Context context;
    private CategoryCallback callback;
    /**
     * Read when the answer arrives; null matches no category, so the all entry is chosen.
     */
    private Integer categoryId;

    public ShopFilterHelper(Context context, CategoryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadCategories(Integer categoryId) {
        this.categoryId = categoryId;
        ApiClient.getShopCategories(context, this, new HashMap<String, Object>());
    }

    /**
     * Puts "全部品类" in front of the server's categories and returns the one with the given id.
     */
    static CategoryBean withAllEntry(List<CategoryBean> categories, List<CategoryBean> server, Integer categoryId) {
        CategoryBean all = new CategoryBean();
        all.setId(-1);
        all.setCname("全部品类");
        categories.add(all);
        // With no server list the result holds only the all entry, which is then selected.
        if (server != null) {
            categories.addAll(server);
        }
        CategoryBean selected = all;
        // The last match wins, and one level of child categories is searched too; for example id 7
        // held by a child of the second entry selects that child, and asking for -1 selects the
        // all entry.
        for (CategoryBean category : categories) {
            if (category.getId().equals(categoryId)) {
                selected = category;
            }
            if (category.child != null) {
                for (CategoryBean child : category.child) {
                    if (child.getId().equals(categoryId)) {
                        selected = child;
                    }
                }
            }
        }
        return selected;
    }

    @Override
    public void onSuccess(ApiUrls.FormType type, Object data) {
        List<CategoryBean> categories = new ArrayList<CategoryBean>();
        CategoryBean selected = withAllEntry(categories,
                ((PageObjResponse<Object, List<CategoryBean>>) data).getBusinessObj(), categoryId);
        callback.onCategoriesLoaded(true, categories, selected);
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
        callback.onCategoriesLoaded(false, null, null);
    }
}
