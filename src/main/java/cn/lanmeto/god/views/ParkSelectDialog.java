/*
 * A focusable, full-width popup inflated from dialog_park_select that lists parking lots by name
 * at the bottom of the screen. Each call to showParkList rebuilds the adapter and the click
 * handler from the given list. The tapped row's position therefore indexes straight into that same
 * list when the choice is reported through ParkFeeCallback.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ParkInfoBean;
import cn.lanmeto.god.callback.ParkFeeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的停车场列表,选中后回调onParkSelected(true, 位置, 停车场)
 */
public class ParkSelectDialog extends PopupWindow {
    private Activity activity;
    private ListView listView;

    public ParkSelectDialog(Activity activity) {
        // The final true makes the popup focusable, so it receives input, including back presses,
        // while it is shown.
        super(activity.getLayoutInflater().inflate(R.layout.dialog_park_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        listView = (ListView) getContentView().findViewById(R.id.lv_park_select);
    }

    public void showParkList(View anchor, final List<ParkInfoBean> parkInfos, final ParkFeeCallback callback) {
        List<String> names = new ArrayList<String>();
        for (ParkInfoBean park : parkInfos) {
            names.add(park.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_carno_tip, R.id.tv_carno_tip, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling back, and always passes true with the row's index and
                // its park.
                dismiss();
                callback.onParkSelected(true, position, parkInfos.get(position));
            }
        });
        // The anchor supplies only the window; Gravity.BOTTOM with zero offsets pins the list to
        // the bottom of the screen.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
