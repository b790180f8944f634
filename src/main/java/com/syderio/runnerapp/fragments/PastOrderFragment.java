/*
 * Lists the runner's past bookings in a vertical RecyclerView and opens a detail screen for a
 * tapped row. onCreate starts with an empty list, so onCreateView can build the adapter at once.
 * The server is asked for bookings only when setUserVisibleHint reports the page visible, and it
 * asks again every time that happens. A successful response replaces the list, rebuilds the
 * adapter and attaches the click listener again, while a failure or an unsuccessful response shows
 * a dialog. The click handler reads the same list the current adapter was built from, so a row
 * position maps to its booking.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.syderio.runnerapp.activities.PastOrderDetailActivity;
import com.syderio.runnerapp.adapters.PastOrderListAdapter;
import com.syderio.runnerapp.adapters.RvGridSpacesItemDecoration;
import com.syderio.runnerapp.model.PastBookingDataListModel;
import com.syderio.runnerapp.model.PastBookingModel;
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

public class PastOrderFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private PastOrderListAdapter pastOrderListAdapter;
    private List<PastBookingDataListModel> pastOrderListArray;
    GridLayoutManager mGridLayoutManager;
    RvGridSpacesItemDecoration decoration;
    LinearLayoutManager mLinearLayoutManager;

    public PastOrderFragment() {
        //Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty list lets setUpAdapter run in onCreateView before any response has arrived.
        pastOrderListArray = new ArrayList<>();
    }

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, PastOrderFragment.class.getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("@@pastBooking","pastHighLightButton");
        if (isVisibleToUser){
            getPastBooking();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_past_orders, container, false);
        initView();
        // The adapter must exist before setItemClickListner, which calls a method on it.
        setUpAdapter();
        setItemClickListner();
        return rootView;
    }

    private void getPastBooking() {
        try {
            // Any exception while showing the dialog is printed, and the request still goes out.
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<>();
        map.put("runner_id", Id);


        NetworkAdaper.getInstance().getNetworkServices().getPastBooking(map, new Callback<PastBookingModel>() {
            @Override
            public void success(PastBookingModel pastOrderModel, Response response) {
                try{
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment is gone.
                    ProgressDialogUtil.hideProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The rest of the handler touches the activity and resources, so it stops once the
                // fragment is no longer added.
                if (!isAdded()) return;
                if (pastOrderModel.getSuccess()) {
                    pastOrderListArray = pastOrderModel.getData();
                    // A null or empty result lists no rows, so no row of an earlier result stays
                    // on screen without its booking.
                    if (pastOrderListArray == null) {
                        pastOrderListArray = new ArrayList<>();
                    }
                    setUpAdapter();
                    // The new adapter needs the item click listener again
                    setItemClickListner();
                } else {
                    DialogHandler dialogHandler = new DialogHandler(getActivity());
                    // Concatenating with "" always passes a String, turning a null message into
                    // the text "null".
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), "" + pastOrderModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);

            }
        });
    }

    private void setItemClickListner() {
        pastOrderListAdapter.setOnItemClickListener(new PastOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    Intent intent = new Intent(getActivity(), PastOrderDetailActivity.class);
                    // The row model is passed as a Serializable extra under "detail", so the key
                    // must match what PastOrderDetailActivity reads. A failed launch is
                    // caught and printed.
                    intent.putExtra("detail", pastOrderListArray.get(position));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        ((TextView) ((MainActivity) getActivity()).findViewById(R.id.shoppingcart_text)).setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

    }

    private void setUpAdapter() {
        // Each call builds a new adapter and a new layout manager, so every reload starts the list
        // again from the top.
        pastOrderListAdapter = new PastOrderListAdapter(getActivity(), pastOrderListArray);

        mLinearLayoutManager = new LinearLayoutManager(getContext());

        // Vertical is already LinearLayoutManager's default; it is set here explicitly.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(pastOrderListAdapter);

    }

    @Override
    public void onClick(View v) {

    }
}
