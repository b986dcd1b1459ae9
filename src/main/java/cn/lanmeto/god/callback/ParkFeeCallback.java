/*
 * Declares one callback that carries a result flag, a position and data.
 */
package cn.lanmeto.god.callback;

/**
 * 选择停车场、查询停车费的结果
 */
public interface ParkFeeCallback {
    void onParkSelected(boolean result, int pos, Object data);
}
