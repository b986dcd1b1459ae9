/*
 * A dialog for adding or editing a car plate. showPay stores the car id and callback, sets the
 * auto-pay box from isAgree, and hands the old number and 8 to the plate keyboard. Each keystroke
 * copies the plate into numberView through onPlateChanged. The OK button checks the plate with
 * CarListAdapter.isValidCarNumber: an invalid plate only shows a toast and keeps the dialog open,
 * while a valid one closes it and passes the id, plate, agree flag and callback to
 * CarPresenter.saveCar.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.CarListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.helper.CarPresenter;

import com.melnodex.utils.ShowMessage;

import java.util.List;

/**
 * 添加或修改车牌:车牌键盘输入,可勾选同意自动缴费,确定后保存
 */
public class PayDialog extends Dialog implements PlateNumberInput.PlateInputListener {
    private Activity activity;
    private CarPresenter carPresenter;
    private TextView numberView;
    private PlateNumberInput plateInput;
    private CheckBox agreeBox;
    private long carId;
    private ApiCallback callback;

    public PayDialog(Activity activity, CarPresenter carPresenter) {
        super(activity);
        this.activity = activity;
        this.carPresenter = carPresenter;
        setContentView(R.layout.dialog_carno_edit);
        numberView = (TextView) findViewById(R.id.tv_carno_edit_number);
        plateInput = (PlateNumberInput) findViewById(R.id.pni_carno_edit);
        agreeBox = (CheckBox) findViewById(R.id.cb_carno_edit_agree);
        findViewById(R.id.tv_carno_edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * @param carId     -1为添加
     * @param carNumber 原车牌,null为空
     */
    public void showPay(long carId, String carNumber, int isAgree, ApiCallback callback) {
        this.carId = carId;
        this.callback = callback;
        // Only 1 checks the box; 0 or any other value leaves it clear.
        agreeBox.setChecked(isAgree == 1);
        plateInput.showInput(carNumber, 8, this);
        show();
    }

    @Override
    public void onPlateChanged(List<String> currentPlateChars, boolean isComplete) {
        // Reads the whole plate back from the input instead of joining the characters passed in.
        numberView.setText(plateInput.getPlateNumber());
    }

    private void save() {
        String number = plateInput.getPlateNumber();
        if (!CarListAdapter.isValidCarNumber(number)) {
            ShowMessage.showToast(activity, "车牌格式错误");
            return;
        }
        dismiss();
        // The box maps back to 1 or 0, the same form showPay takes, and carId passes through
        // unchanged.
        carPresenter.saveCar(carId, number, agreeBox.isChecked() ? 1 : 0, callback);
    }
}
