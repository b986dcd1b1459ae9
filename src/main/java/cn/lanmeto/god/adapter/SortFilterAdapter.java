/*
 * Hands three fixed sort options to LinkageListAdapter and reports the chosen one to its listener;
 * getSortName maps a stored sort value back to its label.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;

import java.util.Arrays;

import cn.lanmeto.god.views.LinkageListAdapter;

/**
 * The sort options of the shop lists; value is what the shop request sends as "sort".
 */
public class SortFilterAdapter extends LinkageListAdapter {

    public static class SortOption {
        public int value;
        public String name;

        SortOption(int value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * Values run 0 to 2 in array order, so a value equals its index.
     */
    private static final SortOption[] OPTIONS = {new SortOption(0, "默认排序"),
            new SortOption(1, "离我最近"), new SortOption(2, "好评优先")};

    public SortFilterAdapter(Context context, OnItemSelectedListener listener) {
        super(context, listener);
        setData(null, Arrays.asList(OPTIONS));
    }

    public String getSortName(int sort) {
        for (SortOption option : OPTIONS) {
            if (option.value == sort) {
                return option.name;
            }
        }
        // An unknown value, e.g. 7, falls back to the first option's name, while 2 gives 好评优先.
        return OPTIONS[0].name;
    }

    @Override
    protected String getName(Object item) {
        return ((SortOption) item).name;
    }

    @Override
    protected void onItemChosen(Object item) {
        // Passes 4 and the whole SortOption to the listener inherited from LinkageListAdapter.
        listener.onItemSelected(4, item);
    }
}
