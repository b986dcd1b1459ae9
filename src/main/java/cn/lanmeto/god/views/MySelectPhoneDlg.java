/*
 * Bottom-anchored, full-width dialog fragment that lists phone strings in a RecyclerView and
 * reports the user's choice by index, or -1 for cancel. The PhoneSelectAdapter is created lazily
 * by whichever of setPhones or onViewCreated runs first, so phones can be supplied before or after
 * the view exists. setOnPhoneChosenListener works on the adapter directly, so the adapter must
 * already exist, for example from an earlier setPhones. onStart widens the window to the screen
 * width and pins it to the bottom.
 */
package cn.lanmeto.god.views;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.PhoneSelectAdapter;

public class MySelectPhoneDlg extends DialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private RecyclerView phoneList;
    private String[] phones;
    private PhoneSelectAdapter phoneAdapter;
    private OnPhoneChosenListener listener;

    public void setPhones(String[] phones) {
        this.phones = phones;
        if(phoneAdapter == null) {
            phoneAdapter = new PhoneSelectAdapter(getActivity());
        }
        // The same adapter instance is later attached to the list, so data set here shows up once
        // the view exists.
        phoneAdapter.setPhones(phones);
        phoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setOnPhoneChosenListener(final OnPhoneChosenListener listener) {
        this.listener = listener;
        phoneAdapter.setOnItemClickListener(new PhoneSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the field at click time, so the most recently set listener receives the
                // position.
                MySelectPhoneDlg.this.listener.onPhoneChosen(position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phone_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cancelView = (TextView) view.findViewById(R.id.menu_cancel);
        phoneList = (RecyclerView) view.findViewById(R.id.phone_list);
        if(phoneAdapter == null) {
            phoneAdapter = new PhoneSelectAdapter(getActivity());
        }
        phoneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        phoneList.setAdapter(phoneAdapter);
        cancelView.setOnClickListener(this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Only the width changes; the height is taken from the window's current attributes.
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.menu_cancel) {
            // Cancel is reported as -1 and the dialog is not dismissed here. A listener must be
            // set before the cancel button is tapped.
            listener.onPhoneChosen(-1);
        }
    }

    public interface OnPhoneChosenListener {
        public void onPhoneChosen(int phoneIdx);
    }
}
