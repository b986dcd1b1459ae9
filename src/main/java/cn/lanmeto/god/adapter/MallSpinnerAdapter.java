/*
 * Feeds a Spinner with the malls of the current city. loadMalls fixes which mall to select and the
 * prompt text, then asks MallHelper to fetch the list. onMallInfoLoaded rebuilds the list as a
 * prompt entry with id -1 followed by the fetched malls, refreshes, and selects the target.
 * bindSpinner must be called before the load finishes, because selection goes through the bound
 * spinner.
 */
package cn.lanmeto.god.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.helper.MallHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场下拉框。loadMalls从服务器加载当前城市的商场,第一项是id为-1的提示
 */
public class MallSpinnerAdapter extends BaseAdapter implements MallHelper.MallInfoCallback {
    private Context context;
    /**
     * Default row layout; the second constructor replaces it. Any layout used must contain
     * tv_mall_spinner_name.
     */
    private int itemLayout = R.layout.item_mall_spinner_list;
    private List<MallInfoBean> malls = new ArrayList<MallInfoBean>();
    private Spinner spinner;
    private long targetMallId;
    private String tipText;

    public MallSpinnerAdapter(Context context) {
        this.context = context;
    }

    public MallSpinnerAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public void bindSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    /**
     * Appends without refreshing, and the next load clears the list.
     */
    public void addMall(MallInfoBean mall) {
        malls.add(mall);
    }

    public MallInfoBean getMall(int position) {
        return malls.get(position);
    }

    /**
     * 商场id所在的位置,没有时为0
     */
    public int findPosition(long mallId) {
        // The first matching id wins. An unknown id falls back to 0, which after a load is the
        // prompt entry.
        for (int i = 0; i < malls.size(); i++) {
            if (malls.get(i).getId() == mallId) {
                return i;
            }
        }
        return 0;
    }

    public void selectMall(long mallId) {
        spinner.setSelection(findPosition(mallId));
    }

    /**
     * 加载后选中targetMallId,为-1时选中当前商场
     */
    public void loadMalls(Activity activity, int currentMallId, long targetMallId, String tipText) {
        // A target of -1 falls back to currentMallId, so (7, -1) targets mall 7 while (7, 12)
        // targets mall 12.
        this.targetMallId = targetMallId == -1L ? currentMallId : targetMallId;
        this.tipText = tipText;
        // This adapter is passed as the callback, so the result arrives in onMallInfoLoaded.
        new MallHelper(activity, this).loadMalls(0, this.targetMallId);
    }

    @Override
    public void onMallInfoLoaded(boolean success, List<MallInfoBean> mallList, MallInfoBean nearestMall) {
        malls.clear();
        // The prompt is added even on failure, so a failed load leaves only the prompt, and
        // selectMall lands on position 0.
        malls.add(new MallInfoBean(-1, tipText));
        if (success) {
            malls.addAll(mallList);
        }
        // Refreshes before selecting, so the spinner already has the new entries when the position
        // is set.
        notifyDataSetChanged();
        selectMall(targetMallId);
    }

    @Override
    public int getCount() {
        return malls.size();
    }

    @Override
    public Object getItem(int position) {
        return malls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_mall_spinner_name)).setText(malls.get(position).getName());
        return convertView;
    }
}
