/*
 * Lists the user's favorite shops page by page, with pull-to-refresh, load-more, swipe-to-remove
 * on one row, and an edit mode for checking and removing several rows. Every request goes through
 * ApiClient with this fragment as the callback, and onSuccess and onFailure dispatch on the action
 * type. Paging state (currentPage, totalPages, loadingMore) is shared with the base class, and
 * isPastLastPage sends the list request for whatever currentPage holds. The edit toggle stores its
 * current EditMode as the title button's tag, and setEditMode keeps the button, the delete bar and
 * the adapter in step.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.adapter.FavoriteAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.FavoriteShopBean;
import cn.lanmeto.god.bean.response.PageObjResponse;

import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.swipmenulistview.SwipeMenu;
import com.melnodex.widget.swipmenulistview.SwipeMenuListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏：店铺收藏
 */
public class ShopFavoriteFragment extends BasePullAndSwipeListFragment implements View.OnClickListener,
        ApiCallback, SwipeMenuListView.OnMenuItemClickListener {

    private FavoriteAdapter favoriteAdapter;
    /**
     * Its tag always holds the current EditMode, which EditToggleListener reads to decide the next
     * mode.
     */
    private TextView editButton;
    private TextView deleteButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collection_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested as soon as the view exists, behind a loading dialog.
        showLoadingDialog();
        onRefreshData();
    }

    private void initTitleBar(View view) {
        RelativeLayout headContainer = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        ImageView iv = (ImageView) headContainer.findViewById(R.id.iv_icon_back_title_bar);
        iv.setOnClickListener(this);

        TextView titleView = (TextView) headContainer.findViewById(R.id.tv_title_title_bar);
        titleView.setText(R.string.wd_favorite);

        editButton = (TextView) headContainer.findViewById(R.id.tv_title_righttext_1);
        editButton.setVisibility(View.VISIBLE);
        // Starting in NORAML means the first tap on this button enters EDIT.
        editButton.setTag(EditMode.NORAML);
        editButton.setText(EditMode.NORAML.label);
        editButton.setOnClickListener(new EditToggleListener());
    }

    private void initViews(View view) {
        initTitleBar(view);
        initListView(view, R.id.lv_collection_list, PullToRefreshBase.Mode.PULL_FROM_START);
        enableLoadMore();

        favoriteAdapter = new FavoriteAdapter(context);
        setAdapter(favoriteAdapter);
        // A single swipe item is added, so onMenuItemClick only acts on index 0.
        setSwipeMenu(new String[]{"\u53d6\u6d88\u6536\u85cf"}, this);

        deleteButton = (TextView)  view.findViewById(R.id.tv_btn_delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon_back_title_bar:
                getActivity().finish();
                TCAgent.onEvent(context, "\u6211\u7684\u6536\u85cf\u9875", "\u6211\u7684\u6536\u85cf\u9875_\u8fd4\u56de");
                break;

            case R.id.tv_btn_delete:
                loadNextPage();
                break;
        }
    }

    /**
     * 批量删除操作
     */
    private void loadNextPage() {
        // With an empty list, a toast is shown, edit mode is left and no request is sent.
        if (favoriteAdapter.getList().size() == 0) {
            ShowMessage.ShowToast(context, "\u6682\u65e0\u53ef\u5220\u9664\u7684\u6570\u636e");
            setEditMode(EditMode.NORAML);
            return;
        }
        // The returned string is expected to end with one extra character, which is stripped at
        // the removal call; for example, "3,7," would be sent as "3,7".
        String ids = favoriteAdapter.getCheckedIds();
        // No checked rows gives an empty string, which triggers a toast and leaves edit mode
        // without a request.
        if (ids.equals("") || ids.isEmpty()) {
            ShowMessage.ShowToast(context, "\u672a\u9009\u4e2d\u4efb\u4f55\u6570\u636e");
            setEditMode(EditMode.NORAML);
            return;
        }
        // Leaving edit mode clears the checks, but this is safe here because the ids were already
        // captured above.
        setEditMode(EditMode.NORAML);
        showLoadingDialog();
        ApiClient.removeShopCollection(context, this, ids.substring(0, ids.length() - 1));
        TCAgent.onEvent(context, "\u6211\u7684\u6536\u85cf\u9875", "\u6211\u7684\u6536\u85cf\u9875_\u5220\u9664\u6309\u94ae\u70b9\u51fb");
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        // Skips the dialog reset when detached. onFailure resets the dialog first.
        if(!isAdded())return;
        resetLoadingDialog();

        switch (action){
            case API_GET_SHOP_COLLECTION_FORM:
                PageObjResponse<FavoriteShopBean, Object> response = (PageObjResponse<FavoriteShopBean, Object>) data;
                handleFavoritePage(response);
                break;

            case API_REMOVE_SHOP_COLLECTION_FORM:
                ShowMessage.ShowToast(context,"\u53d6\u6d88\u6536\u85cf\u6210\u529f");
                // After a successful removal the list reloads from page 1, so removed rows
                // disappear.
                onRefreshData();
                break;
        }
        // This runs after every successful response, including removals and null pages, and
        // reports the list size before any refresh has returned.
        onLastPageReached();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object data) {
        resetLoadingDialog();
        if(!isAdded())return;
        switch (action){
            case API_GET_SHOP_COLLECTION_FORM:
                // Both failing actions report the same way: the current row count plus the server
                // message.
                onLoadFailed(favoriteAdapter.getList().size(),message);
                break;

            case API_REMOVE_SHOP_COLLECTION_FORM:
                onLoadFailed(favoriteAdapter.getList().size(),message);
                break;
        }
    }

    private void handleFavoritePage(PageObjResponse<FavoriteShopBean, Object> response) {
        // A null page leaves the list untouched; onSuccess still reports its current size
        // afterwards.
        if (response.getPage() == null)return;
        // A refresh replaces the rows, while a load-more (loadingMore true) appends to them.
        if (!loadingMore) {
            favoriteAdapter.getList().clear();
        }
        // Page number and total pages are taken from the server, not counted locally.
        currentPage =response.getPage().getPageNo();
        totalPages = response.getPage().getTotalPages();
        favoriteAdapter.getList().addAll(response.getPage().getResult());
    }

    @Override
    protected void onRefreshData() {
        // Resets to page 1 in replace mode before requesting, so the next success clears old rows.
        loadingMore = false;
        currentPage = 1;
        isPastLastPage();
    }

    @Override
    protected void onPageLoaded(boolean handleInterput) {
        // When handleInterput is true nothing is requested; otherwise currentPage is requested as
        // it stands, since this method does not change it.
        if (handleInterput) return;
        showLoadingDialog();
        isPastLastPage();
    }

    /**
     * Sends the list request for currentPage with a page size of "10" given as a string; the
     * result comes back through onSuccess or onFailure.
     */
    private void isPastLastPage(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo",currentPage );
        params.put("pageSize","10" );
        ApiClient.getShopCollection(context, this, params);
    }

    @Override
    protected void onLastPageReached() {
        onDataLoaded(favoriteAdapter.getList().size());
    }

    @Override
    protected void onGroupExpand(View view, int groupPosition, long id) {
       // Flips both the checkbox view and the bean, so the adapter's checked ids match what the
       // user sees.
       FavoriteShopBean foodItemBean = favoriteAdapter.getShop(groupPosition);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_checkbox);
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
            foodItemBean.setChecked(false);
        }else {
            checkBox.setChecked(true);
            foodItemBean.setChecked(true);
        }
    }

    @Override
    protected void onGroupSelect(View view, int groupPosition, long id) {
        FavoriteShopBean favoriteShopBean = favoriteAdapter.getShop(groupPosition);
        // The int shop id is widened to long for the "shopid" extra.
        int shopId = favoriteShopBean.getId();
        Intent intent= new Intent(context, ShopDetailActivity.class);
        intent.putExtra("shopid",(long)shopId);
        startActivity(intent);
    }

    private void setEditMode(EditMode mode) {
        // One EditMode sets the base flag, the button tag and label, the delete bar's visibility
        // and the adapter's mode, and it clears all checks on every switch.
        useAltGroupClick = mode.editing;
        editButton.setTag(mode);
        editButton.setText(mode.label);
        deleteButton.setVisibility(useAltGroupClick ? View.VISIBLE : View.GONE);
        favoriteAdapter.editMode = useAltGroupClick;
        favoriteAdapter.resetChecked();
        favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index){
        // Single removal sends the favorite record's id, unlike onGroupSelect, which opens the
        // detail screen by the shop's own id.
        FavoriteShopBean favoriteShopBean = favoriteAdapter.getShop(position);
        switch (index) {
            case 0:
                showLoadingDialog();
                // Concatenating with "" gives a plain decimal id with no trailing character, so
                // nothing needs stripping here.
                ApiClient.removeShopCollection(context, this, "" + favoriteShopBean.getFavoriteId());
                TCAgent.onEvent(context,"\u6211\u7684\u6536\u85cf\u9875","\u6211\u7684\u6536\u85cf\u9875_\u5de6\u6ed1\u5220\u9664");
                break;
        }
        return false;
    }



    private class EditToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag was set by initTitleBar or setEditMode, so each tap flips between the two
            // modes.
            EditMode mode = (EditMode) v.getTag();
            switch (mode) {
                case NORAML:
                    setEditMode(EditMode.EDIT);
                    TCAgent.onEvent(context, "\u6211\u7684\u6536\u85cf\u9875", "\u6211\u7684\u6536\u85cf\u9875_\u7f16\u8f91\u6309\u94ae\u70b9\u51fb");
                    break;
                case EDIT:
                    setEditMode(EditMode.NORAML);
                    TCAgent.onEvent(context, "\u6211\u7684\u6536\u85cf\u9875", "\u6211\u7684\u6536\u85cf\u9875_\u53d6\u6d88\u6309\u94ae\u70b9\u51fb");
                    break;
            }
        }
    }

    private enum EditMode {
        /**
         * label is the text shown on the title button in that mode, and editing marks whether rows
         * are checkable and the delete bar is visible.
         */
        NORAML("\u7f16\u8f91", false), EDIT("\u53d6\u6d88", true);
        public String label;
        public boolean editing;

        EditMode(String label, boolean editing) {
            this.label = label;
            this.editing = editing;
        }
    }
}
