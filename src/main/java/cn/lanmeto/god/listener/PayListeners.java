/*
 * Keeps the added check boxes mutually exclusive and reports the checked box's id to the listener,
 * or null when a cancelable group is left with none checked.
 */
package cn.lanmeto.god.listener;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组互斥的勾选框: 同时只勾选一个, 勾选变化告诉监听者
 */
public class PayListeners implements CompoundButton.OnCheckedChangeListener {
    private boolean cancelable;
    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private PayModelListener listener;

    /**
     * @param cancelable 再点已勾选的一项可取消勾选
     */
    public PayListeners(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setListener(PayModelListener listener) {
        this.listener = listener;
    }

    public void addCheckBox(CheckBox checkBox) {
        checkBoxes.add(checkBox);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Only the first box with that id is checked, and an unknown id does nothing; the change event
     * that follows does the unchecking and reporting.
     */
    public void select(int checkId) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.getId() == checkId) {
                checkBox.setChecked(true);
                return;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox != buttonView) {
                    // The listener is detached while unchecking so these changes don't re-enter
                    // this method and report again.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(false);
                    checkBox.setOnCheckedChangeListener(this);
                }
            }
            if (listener != null) {
                listener.setPayModel(buttonView.getId());
            }
        } else if (!cancelable) {
            // Re-checking fires this method again with isChecked true, so the listener hears the
            // same id once more.
            buttonView.setChecked(true);
        } else if (listener != null) {
            listener.setPayModel(null);
        }
    }

    public interface PayModelListener {
        void setPayModel(Integer payModel);
    }
}
