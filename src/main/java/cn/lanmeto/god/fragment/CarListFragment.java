/*
 * Lists the user's bound licence plates and drives parking payment for them. Tapping a row opens
 * the pay dialog. A row's pay button starts a chain of asynchronous steps: fetch the mall's car
 * parks, pick one, query the fee, confirm it, create an order, then open the web pay screen.
 * FeeManager carries state between these steps. The plate is stored before the park-list request
 * and the park info before the fee request, because onPayResult reads both back. After a remove or
 * add/update succeeds, the list is fetched again rather than edited locally.
 */
package cn.lanmeto.god.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.FeeManager;
import cn.lanmeto.god.business.OrderActionPopup;
import cn.lanmeto.god.helper.CarPresenter;
import cn.lanmeto.god.activity.PayChooseWebActivity;
import cn.lanmeto.god.adapter.CarNoTipAdapter;
import cn.lanmeto.god.adapter.CarListAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CarFeeInfoBean;
import cn.lanmeto.god.bean.CarListItem;
import cn.lanmeto.god.bean.ParkInfoBean;
import cn.lanmeto.god.callback.ParkFeeCallback;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.InScrollListView;
import cn.lanmeto.god.views.ParkSelectDialog;
import cn.lanmeto.god.views.PayDialog;

import com.melnodex.utils.ShowMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号列表
 *
 */
public class CarListFragment extends BaseFragment implements AdapterView.OnItemClickListener ,FeeManager.FeePayCallback,OrderActionPopup.OrderCallback,ApiCallback,ParkFeeCallback{

    /**
     * Shows the plates; also used as the anchor view for the park selection dialog.
     */
    private InScrollListView carListView;
    private CarListAdapter carAdapter;
    private CarPresenter carPresenter;
    private PayDialog payDialog;
    private FeeManager feeManager;
    /**
     * Mall id, read from the session once in onCreate and sent with each park-list request.
     */
    private long shopId;
    private OrderActionPopup orderPresenter;
    /**
     * Captured in onCreate and finished once the pay screen is launched.
     */
    private Activity activity;

    private ConfirmDialog tipDialog;          // 提示添加车辆信息
    private ConfirmDialog warningDialog;      //提示车牌格式错误
    private ConfirmDialog confirmDialog;      //确认删除当前车辆
    private ConfirmDialog feeDialog;          //显示当前待支付的停车费用
    /**
     * Created on first use and then reused for later park-list results.
     */
    private ParkSelectDialog parkSelectDialog;

    public static CarListFragment newInstance() {
        return new CarListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        carPresenter = new CarPresenter(activity);
        carAdapter = new CarListAdapter(activity,createPayListener(),createDeleteListener());
        shopId = MyApplication.getSession().getMallId();
        feeManager = new FeeManager(activity);
        orderPresenter = new OrderActionPopup(activity,this);
        payDialog = new PayDialog(getActivity(),carPresenter);
    }

    @Override
    public void onResume() {
        // The list is reloaded every time the fragment resumes, so plate changes made on other
        // screens show up; the loading dialog is cleared in onSuccess or onFailure.
        super.onResume();
        showLoadingDialog();
        carPresenter.requestCarList(this);
    }

    @Override
    public void onDestroy() {
        // The pay dialog is dismissed here so it does not stay on screen after the fragment is
        // gone.
        if(payDialog!=null)payDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_carno_list, container, false);
        carListView = (InScrollListView) rootView.findViewById(R.id.ptr_common_list);
        carListView.setAdapter(carAdapter);
        carListView.setOnItemClickListener(this);

        // The second list holds static plate tips from CarNoTipAdapter.
        InScrollListView listView = (InScrollListView) rootView.findViewById(R.id.islv_carno_tip);
        listView.setAdapter(new CarNoTipAdapter(getActivity()));
        return rootView;
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // The loading dialog is cleared before the isAdded check, so it is dismissed even when the
        // fragment has already been detached.
        resetLoadingDialog();
        if(!isAdded()) return;
        switch (action) {
            case API_GET_CAR_NUMBER_FORM://获取车牌列表成功
                List<CarListItem> carListItems;
                // A null result becomes an empty list, so the adapter never receives null.
                if(result==null){
                    carListItems = new ArrayList<CarListItem>();
                }else{
                    carListItems = (List<CarListItem>)result;
                }
                carAdapter.setData(carListItems);
                carAdapter.notifyDataSetChanged();
                // Runs after setData, so the invalid-plate check sees the new list.
                showCarFormatWarning();
                break;

            case API_CAR_REMOVE_FORM://删除车牌成功
                ShowMessage.showToast(getActivity(), (String)result);
                showLoadingDialog();
                carPresenter.requestCarList(this);
                break;

            case API_CAR_ADD_UPDATE_FORM:
                showLoadingDialog();
                carPresenter.requestCarList(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String message,final Object errorData) {
        // As in onSuccess, the loading dialog is cleared before the detached check.
        resetLoadingDialog();
        if(!isAdded()) return;
        switch (action) {
            case API_GET_CAR_NUMBER_FORM://获取车牌列表失败
                ShowMessage.ShowToast(getActivity(), message);
                break;
            case API_CAR_ADD_UPDATE_FORM://添加或者修改车牌失败
                // Only error 405 shows a dialog; any other add/update failure is silent.
                if(errorCode==405){  //提示信息，要求前端填写相关车辆信息
                    showTipDialog(message);
                }
                break;

            case API_CAR_REMOVE_FORM://删除车牌失败
                ShowMessage.ShowToast(getActivity(), message);
                // Redraws the rows after a failed removal.
                carAdapter.notifyDataSetChanged();
                break;
            case API_CAR_PAY_FORM://缴费失败
                ShowMessage.ShowToast(getActivity(), message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position indexes the adapter's data directly.
        CarListItem car = (CarListItem) carAdapter.getData().get(position);
        submitCarPay(car.getId(),car.getNumber(),car.getIsAgree());
    }

    /**车辆缴费**/
    public void submitCarPay(long carId,String carNumber,int isAgree) {
        // An invalid plate is passed to the pay dialog as null. For example, a number that fails
        // isValidCarNumber reaches showPay as null, together with the unchanged carId and isAgree.
        boolean result = CarListAdapter.isValidCarNumber(carNumber);
        if(!result) {
            carNumber = null;
        }
        payDialog.showPay(carId, carNumber, isAgree, this);
    }

    /**显示提示添加车辆信息的Dialog**/
    public void showTipDialog(String message){
        // Each call builds a new dialog and replaces the field.
        tipDialog = new ConfirmDialog(getActivity(), "提示", message, "确定", null);
        tipDialog.show();
    }

    /**车牌格式错误**/
    private void showCarFormatWarning() {
        // The warning appears only when the loaded list contains at least one malformed plate.
        if(!carAdapter.hasInvalidCarNumber()) {
            return;
        }
        warningDialog = new ConfirmDialog(
                getActivity(), "警告", "您当前账户绑定的车牌格式有误,请修改!", "确定", null,null);
        warningDialog.show();
    }

    /**删除当前车辆信息**/
    private View.OnClickListener createDeleteListener(){
        View.OnClickListener deleteListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row button's tag holds its CarListItem; a missing tag only shows a toast.
                final CarListItem car = (CarListItem) v.getTag();
                if(car==null){
                    ShowMessage.showToast(getActivity(), "删除失败,没有车牌信息");
                    return;
                }
                confirmDialog = new ConfirmDialog(getActivity(), "确认", "确认删除当前车牌吗?", "确定",
                        "取消",new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Removal happens only after the user confirms; this fragment is the
                        // ApiCallback for the result.
                        carPresenter.removeCar(car.getId(),CarListFragment.this);
                    }
                }, null);
                confirmDialog.show();
            }
        };
        return deleteListener;
    }

    /**车牌缴费**/
    private View.OnClickListener createPayListener(){
        final View.OnClickListener payListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CarListItem car = (CarListItem) v.getTag();
                if (car == null) {
                    ShowMessage.showToast(getActivity(), "付款失败,没有车牌信息");
                    return;
                }
                // The plate must be stored before the park list is requested, because later steps
                // read it from feeManager.
                feeManager.setCarNumber(car.getNumber());
                feeManager.requestParkList(shopId, CarListFragment.this);
            }
        };
        return payListener;
    }

    @Override
    public void onParkListResult(boolean result, List<ParkInfoBean> parkInfos,Object data) {
        resetLoadingDialog();
        if(!result || parkInfos==null || parkInfos.size()==0){
            if(!result){
                data = data==null?"获取停车场信息失败,无法付款":(String)data;
                ShowMessage.showToast(getActivity(), (String)data);
            }else{
                ShowMessage.showToast(getActivity(), "当前商场无停车场");
            }
            return;
        }
        if(getActivity()==null) return;
        /***
         * 1、创建ParkSelectDialog对象
         * 2、显示ParkSelectDialog
         * 3、这样内部可以直接调用onParkSelected
         */

        if(parkSelectDialog == null){
            parkSelectDialog = new ParkSelectDialog(getActivity());
        }
        // If the dialog is already open, a later result is ignored instead of reopening it.
        if(parkSelectDialog.isShowing()){
            return;
        }
        // The user's choice comes back to this fragment through onParkSelected.
        parkSelectDialog.showParkList(carListView,parkInfos,this);

    }

    @Override
    public void onParkSelected(boolean result, int pos,Object data) {
        // A false result means no park was chosen; data is used only when a park was picked.
        if(!result){
            ShowMessage.showToast(getActivity(), "请选择停车场信息");
            return;
        }
        startFeeQuery((ParkInfoBean)data);
    }

    /**
     * 缓存当前获取停车费用的停车场信息
     * @param park
     */
    private void startFeeQuery(ParkInfoBean park){
        // The chosen park is cached before the fee request, because onPayResult later reads its
        // sid.
        feeManager.setParkInfo(park);
        showLoadingDialog();
        // The fee result reuses the ParkFeeCallback shape. On success, data is a CarFeeInfoBean;
        // on failure, it is the error text.
        feeManager.requestParkFee(park.getSid(),new ParkFeeCallback() {

            @Override
            public void onParkSelected(boolean result, int pos, Object data) {
                resetLoadingDialog();
                if(!result){
                    ShowMessage.showToast(getActivity(),  (String)data);
                  return;
                }else{
                    showFeeDialog((CarFeeInfoBean)data);
                }
            }
        });
    }

    private void showFeeDialog(CarFeeInfoBean carFeeInfo){
        resetLoadingDialog();
        // A null fee object, or one without a total, is shown as "no record" with no pay option.
        if(carFeeInfo==null || carFeeInfo.getTotalAmount()==null){
            feeDialog = new ConfirmDialog(getActivity(), "提示", "该车牌无记录" , "确认", null);
            feeDialog.show();
            return ;
        }
        String title = carFeeInfo.getNumber();
        // The dialog text is the fee summary followed by the detailed fee breakdown.
        String message = feeManager.getFeeSummary(carFeeInfo)+feeManager.getFeeDetail(carFeeInfo);
        feeDialog = new ConfirmDialog(getActivity(),title, message, "缴费","取消", createPayConfirmListener(carFeeInfo));
        feeDialog.setTitleSize(14f);
        feeDialog.setMessageSize(12f);
        feeDialog.show();

    }

    /**
     * 确认提交订单
     */
    private ConfirmDialog.ConfirmListener createPayConfirmListener(final CarFeeInfoBean carFeeInfo){
        ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                BigDecimal totalAmt = carFeeInfo.getTotalAmount();
                // BigDecimal compareTo returns -1, 0 or 1, so only totals above zero go on.
                // Because compareTo ignores scale, a total of 0.00 compares as 0 and shows the
                // no-fee toast.
                if(totalAmt==null ||totalAmt.compareTo(new BigDecimal("0"))!=1){
                    ShowMessage.showToast(getActivity(),  "您当前停车费用为0，不需要缴费");
                    return ;
                }
                showLoadingDialog();
                // orderPresenter was built with this fragment as its callback; the order step is
                // followed by onPayResult.
                orderPresenter.createOrder(feeManager.buildOrderRequest(feeManager.getMallId(),carFeeInfo));
            }
        };
        return confirmListener;
    }

    @Override
    /**向网关获取到订单流水号后回调**/
    public void onPayResult(int requestCode,boolean result, Object data) {
        resetLoadingDialog();
        if(!isAdded()) return;
        if(requestCode != 1) return;
        if(!result) {
            ShowMessage.ShowToast(getActivity(), (String)data);
            return;
        }
        Intent intent = PayChooseWebActivity.createParkIntent(context,feeManager.getMallId(),feeManager.getOrderDesc(),
                (String)data, feeManager.getCarNumber(), feeManager.getParkInfo().getSid()+"");
        context.startActivity(intent);
        activity.finish();
        return;
    }




}
