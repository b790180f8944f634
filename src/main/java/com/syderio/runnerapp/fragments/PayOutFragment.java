/*
 * Shows the runner's outstanding and paid payout amounts above a vertical list of payouts.
 * onCreate starts with an empty list, so onCreateView can build the adapter at once. onCreateView
 * then fetches the payout data, and setUserVisibleHint fetches it again each time a pager marks
 * the page visible, so a page shown when its view is created can send two requests. A successful
 * response sets both amount labels and, when it carries rows, rebuilds the adapter from them.
 * Failures and unsuccessful responses show a dialog.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.adapters.PayOutAdapter;
import com.syderio.runnerapp.adapters.RvGridSpacesItemDecoration;
import com.syderio.runnerapp.model.payoutcollection.PayoutList;
import com.syderio.runnerapp.model.payoutcollection.Payoutspayments;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PayOutFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    TextView rupee_txt_outstandingAmt, rupee_txt_paid_amount;
    private RecyclerView recyclerView;
    PayOutAdapter payOutAdapter;
    GridLayoutManager mGridLayoutManager;
    RvGridSpacesItemDecoration decoration;
    LinearLayoutManager mLinearLayoutManager;
    private List<PayoutList> payoutLists;

    public PayOutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The non-null start gives the first setUpAdapter call an empty list to bind.
        payoutLists = new ArrayList<>();
    }

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, PayOutFragment.class.getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each call with true sends a new request, so returning to this page refreshes the amounts
        // and the rows.
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("@@getPayoutsPayment","getPayoutsPayment");
        if (isVisibleToUser){
            getPayoutsPayment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payouts, container, false);
        // initView fills the fields the later steps read. setUpAdapter must come before
        // setItemClickListner, which calls a method on payOutAdapter.
        initView();
        setUpAdapter();
        getPayoutsPayment();
        setItemClickListner();
        return rootView;
    }

    private void getPayoutsPayment() {
        try {
            // Any exception while showing the dialog is printed, and the request still goes out.
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<>();
        map.put("runner_id", Id);


        NetworkAdaper.getInstance().getNetworkServices().getPayoutData(map, new Callback<Payoutspayments>() {
            @Override
            public void success(Payoutspayments payoutPaymentModel, Response response) {
                try{
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment is gone. The rest needs the activity and stops there.
                    ProgressDialogUtil.hideProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!isAdded()) return;

                if (payoutPaymentModel.getSuccess()) {
                    // The amounts are set before the row check, so they update even when the
                    // response lists no payouts.
                    rupee_txt_outstandingAmt.setText(payoutPaymentModel.getOutstanding());
                    rupee_txt_paid_amount.setText(payoutPaymentModel.getPaidAmount());
                    payoutLists = payoutPaymentModel.getPayoutList();
                    // With no rows it returns before setUpAdapter, so the RecyclerView keeps
                    // whatever adapter it already had.
                    if (payoutLists == null || payoutLists.size() == 0) {
                        return;
                    }
                    setUpAdapter();
                } else {
                    DialogHandler dialogHandler = new DialogHandler(getActivity());
                    // This dialog uses a fixed text rather than any message from the response.
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), "Error Occured", false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                // Every network failure shows the same generic error text; the error object is not
                // read.
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);

            }
        });
    }

    private void setItemClickListner() {
        // The handler is empty, so tapping a row does nothing. It is attached only to the adapter
        // present when this runs.
        payOutAdapter.setOnItemClickListener(new PayOutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    private void initView() {
        rupee_txt_outstandingAmt = (TextView) rootView.findViewById(R.id.rupee_txt_outstandingAmt);
        rupee_txt_paid_amount = (TextView) rootView.findViewById(R.id.rupee_txt_paid_amount);
        ((TextView) ((MainActivity) getActivity()).findViewById(R.id.shoppingcart_text)).setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

    }

    private void setUpAdapter() {
        // Each call builds a new adapter and a new layout manager, so the list starts from the top
        // after every reload.
        payOutAdapter = new PayOutAdapter(getActivity(), payoutLists);

        mLinearLayoutManager = new LinearLayoutManager(getContext());

        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(payOutAdapter);
    }


    @Override
    public void onClick(View v) {

    }
}
