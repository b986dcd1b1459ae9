/*
 * Holds the callback interface through which loading state is reported.
 */
package cn.lanmeto.god.views;

/**
 * 卡券列表的适配器把加载状态交给页面：0 加载结束，其它值加载中
 */
public class ExpenseCardListener {

    public interface ExpenseCardCallback {
        void onLoadingStateChanged(int state);
    }
}
