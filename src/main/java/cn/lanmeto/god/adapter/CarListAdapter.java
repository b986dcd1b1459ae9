/*
 * Lists the user's plates, one row each, with pay and delete buttons whose tag is the row's
 * CarListItem, so the two listeners passed in can find the plate from the clicked view. It also
 * checks plates against a pattern: isValidCarNumber tests one string and hasInvalidCarNumber scans
 * the current data. setData replaces the list without notifying the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CarListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 车牌列表,每行有缴费和删除按钮,按钮的tag为该行的车牌
 */
public class CarListAdapter extends BaseAdapter {
    // 省份简称 + 字母 + 5位(普通)或6位(新能源)字母数字
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津冀鲁晋蒙辽吉黑沪苏浙皖闽赣豫鄂湘粤桂渝川贵云藏陕甘青琼新港澳台宁][A-Z][A-Z0-9]{5,6}$");

    private Context context;
    private View.OnClickListener payListener;
    private View.OnClickListener deleteListener;
    private List<CarListItem> data = new ArrayList<CarListItem>();

    public CarListAdapter(Context context, View.OnClickListener payListener, View.OnClickListener deleteListener) {
        this.context = context;
        this.payListener = payListener;
        this.deleteListener = deleteListener;
    }

    public static boolean isValidCarNumber(String carNumber) {
        // A null plate counts as invalid rather than raising an error. Otherwise the whole string
        // must match: "京A12345" passes with five trailing characters, while "京a12345" fails on the
        // lowercase letter.
        return carNumber != null && CAR_NUMBER.matcher(carNumber).matches();
    }

    public void setData(List<CarListItem> data) {
        this.data = data;
    }

    public List<CarListItem> getData() {
        return data;
    }

    /**
     * Returns true at the first plate that fails the check, and false for an empty list.
     */
    public boolean hasInvalidCarNumber() {
        for (CarListItem car : data) {
            if (!isValidCarNumber(car.getNumber())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached to it, so the row gets the list's layout
            // params without being added twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_carno_list, parent, false);
        }
        CarListItem car = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_carno_number)).setText(car.getNumber());
        View payView = convertView.findViewById(R.id.tv_carno_pay);
        // Tags and listeners are set on every bind because a recycled row still carries the plate
        // it showed before.
        payView.setTag(car);
        payView.setOnClickListener(payListener);
        View deleteView = convertView.findViewById(R.id.tv_carno_delete);
        deleteView.setTag(car);
        deleteView.setOnClickListener(deleteListener);
        return convertView;
    }
}
