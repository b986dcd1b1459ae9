package cn.lanmeto.god.helper;

public class DialogHelper {

    /**
     * Told which button closed a dialog: true for confirm, false for cancel.
     */
    public interface ConfirmCallback {
        void onConfirm(boolean confirm, Object tag);
    }
}
