/*
 * Shows a dialog fragment with a title, a RecyclerView list of text items and a cancel row. The
 * fragment's window is made transparent, sized to the full screen width and anchored to the bottom
 * edge. Items are handed to a PhoneSelectAdapter that is created on demand. An item tap reports
 * its position to the OnAppSelectListener, and the cancel row reports -1. setItems can be called
 * before the view exists, because onViewCreated reuses any adapter that setItems already created.
 */
package cn.lanmeto.god.views;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.PhoneSelectAdapter;

/**
 * 地图APP选择框
 */
public class MapAppSelectDlg extends DialogFragment implements View.OnClickListener {

    private TextView cancelView;
    private PhoneSelectAdapter adapter;
    private RecyclerView recyclerView;
    private OnAppSelectListener appSelectListener;

    public void setItems(String[]items){
        // The adapter is created lazily so that items can be supplied before onViewCreated runs,
        // and onViewCreated then attaches this same adapter.
        if(adapter == null){
            adapter = new PhoneSelectAdapter(getActivity());
        }
        adapter.setPhones(items);
        adapter.notifyDataSetChanged();
    }
        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnAppSelectListener(OnAppSelectListener l){
        appSelectListener = l;
        // The adapter must already exist, so setItems (or onViewCreated) has to run before this
        // method.
        adapter.setOnItemClickListener(new PhoneSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                appSelectListener.onAppSelect(pos);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_phone_select, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView titleTextView = (TextView) view.findViewById(R.id.pay_title);
        titleTextView.setText("请选择地图导航");
        cancelView = (TextView)view.findViewById(R.id.menu_cancel);
        recyclerView = (RecyclerView)view.findViewById(R.id.phone_list);
        // An adapter created earlier by setItems is kept, so items already given to it stay
        // visible.
        if(adapter == null){
            adapter = new PhoneSelectAdapter(getActivity());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(this);

        //去除标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置对话框背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框宽度跟屏幕宽度一致
        DisplayMetrics dm = new DisplayMetrics();
        // Takes the screen width in pixels from the default display's metrics.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int windowPixelWidth = dm.widthPixels;

            // The width is set to the full screen width and the window's existing height is passed
            // through unchanged.
            getDialog().getWindow().setLayout(windowPixelWidth, getDialog().getWindow().getAttributes().height);

        //设置对话框在底部显示
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_cancel:
                // -1 is the cancel signal and cannot collide with a list position, because
                // positions start at 0.
                appSelectListener.onAppSelect(-1);
                break;
        }
    }

    public interface OnAppSelectListener{
        void onAppSelect(int pos);
    }
}
