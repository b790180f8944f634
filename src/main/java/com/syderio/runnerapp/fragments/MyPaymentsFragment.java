/*
 * Shows the runner's name, email, this month's payment total and a grid of past bookings.
 * onCreateView binds the views, fills the name and email from stored preferences and starts the
 * past-booking request. It then calls setUpAdapter, which returns at once while the list is still
 * null. When the request succeeds with rows, the callback stores the list, sets the monthly total
 * and calls setUpAdapter again. This time it builds the grid adapter with this fragment as its
 * item listener. A failed request, or a response marked unsuccessful, shows a dialog instead.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.adapters.PaymentListAdapter;
import com.syderio.runnerapp.interfaces.PaymentListItemListner;
import com.syderio.runnerapp.model.PastBookingDataListModel;
import com.syderio.runnerapp.model.PastBookingModel;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.ExpandableHeightGridView;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;
import com.syderio.runnerapp.view.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPaymentsFragment extends Fragment implements View.OnClickListener,PaymentListItemListner {

    private View rootView;
    private RoundedImageView userProfile;
    private ExpandableHeightGridView paymentList;
    private PaymentListAdapter paymentListAdapter;
    /**
     * Null until a successful response with data arrives; setUpAdapter treats null and empty alike
     * and builds nothing.
     */
    private List<PastBookingDataListModel> pastOrderListArray;
    private TextView rupeeTxt,userNameTxt,userEmailTxt;
    TextView rupee_txt;

    public MyPaymentsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, MyPaymentsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_payments, container, false);
        initView();
        setupdata();
        getPastBooking();
        setUpAdapter();
        return rootView;
    }

    private void setupdata(){
        try {
            // The name falls back in order: stored name, then stored phone, then the guest
            // greeting. Any exception thrown by these lookups also ends at the guest greeting.
            if (!PrefHelper.getInstance().getSharedValue(AppConstant.NAME).isEmpty()) {
                userNameTxt.setText(PrefHelper.getInstance().getSharedValue(AppConstant.NAME));
            } else if (!PrefHelper.getInstance().getSharedValue(AppConstant.PHONE).isEmpty()) {
                userNameTxt.setText(PrefHelper.getInstance().getSharedValue(AppConstant.PHONE));
            } else {
                userNameTxt.setText(getString(R.string.str_welcome_guest));
            }
        }catch (Exception e){
            userNameTxt.setText(getString(R.string.str_welcome_guest));
            e.printStackTrace();
        }

        try{
            if (!PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL).isEmpty()){
                userEmailTxt.setText(PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL));
            } else {
                // INVISIBLE hides the email but keeps its space in the layout, unlike GONE.
                userEmailTxt.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            userEmailTxt.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    private void initView(){
        userProfile = (RoundedImageView) rootView.findViewById(R.id.user_profile);
        paymentList = (ExpandableHeightGridView) rootView.findViewById(R.id.payment_list);
        rupeeTxt = rootView.findViewById(R.id.rupee_txt);
        userNameTxt = rootView.findViewById(R.id.user_name_txt);
        userEmailTxt = rootView.findViewById(R.id.user_email_txt);
    }

    private void setUpAdapter(){
        // Called from onCreateView, where the list is normally still null, and again from the
        // success callback once rows exist.
        if(pastOrderListArray == null || pastOrderListArray.size() == 0)
            return;
        paymentListAdapter = new PaymentListAdapter(getActivity(),pastOrderListArray,MyPaymentsFragment.this);
        paymentList.setExpanded(true);
        paymentList.setAdapter(paymentListAdapter);
    }

    @Override
    public void onClick(View v) {


    }


    @Override
    public void onItemClick(View view, int position) {

    }

    private void getPastBooking() {
        ProgressDialogUtil.showProgressDialog(getActivity());
        // The stored ID goes out as the runner_id field of the request.
        String Id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<>();
        map.put("runner_id", Id);


        NetworkAdaper.getInstance().getNetworkServices().getPastBooking(map, new Callback<PastBookingModel>() {
            @Override
            public void success(PastBookingModel pastOrderModel, Response response) {
                // The progress dialog is dismissed before the isAdded check, so it closes even
                // after the fragment has left its activity. The rest of the handler needs the
                // activity and resources, so it stops there.
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (pastOrderModel.getSuccess()) {
                    pastOrderListArray = pastOrderModel.getData();
                    // An empty result shows a toast and returns before the total or the grid
                    // change, so whatever they showed before stays on screen.
                    if(pastOrderListArray == null || pastOrderListArray.size() == 0){
                        Toast.makeText(getActivity(),"No data found",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    rupeeTxt.setText(pastOrderModel.getThisMonthPayment());
                    setUpAdapter();
                }else{
                    DialogHandler dialogHandler = new DialogHandler(getActivity());
                    // Concatenating with "" always passes a String; a null message becomes the
                    // text "null" rather than throwing.
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), "" + pastOrderModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                // Every failure shows the same generic error text; the error object itself is not
                // read.
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title),getResources().getString(R.string.error_code_message),false);

            }
        });
    }

}
