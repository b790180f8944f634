/*
 * Shows the stores returned for the signed-in runner in a vertical list, with pull-to-refresh.
 * When the view is created it finds its views, sends a store-listing request keyed by the runner
 * id kept in preferences, and binds an adapter over the current list. A swipe sends the same
 * request again. The request callbacks stop the refresh spinner and hide the progress dialog.
 * Then, only while the fragment is still attached, they either replace the list field and rebuild
 * the adapter, or show an error dialog. That list field is the state the callbacks and the adapter
 * setup share.
 */
package com.syderio.runnerapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.adapters.RvGridSpacesItemDecoration;
import com.syderio.runnerapp.adapters.StoreListAdapter;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.storelistings.GetStoreData;
import com.syderio.runnerapp.model.storelistings.GetStoreList;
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

public class StoreListingActivity extends Fragment implements View.OnClickListener  ,SwipeRefreshLayout.OnRefreshListener{
    private ImageButton backBtn;
    private ImageButton profileStatusBtn;
    private RecyclerView mRecyclerView;
    private StoreListAdapter mAdapter;
    RvGridSpacesItemDecoration decoration;
    GridLayoutManager mGridLayoutManager;
    LinearLayoutManager mLinearLayoutManager;
    private View mRootView;
    private SwipeRefreshLayout srLayout;
    RelativeLayout relativeLocationUpdate;
    /**
     * Bound by setUpAdapter; each reply replaces this reference rather than changing the old list,
     * which is why the adapter has to be rebuilt afterwards.
     */
    private List<GetStoreData> getStoreData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting with an empty list lets onCreateView bind an adapter before the first reply
        // arrives.
        getStoreData = new ArrayList<>();
    }

    /**
     * Creates the fragment by class name with no arguments; callers that need arguments set them
     * on the returned fragment.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, StoreListingActivity.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_storelisting, container, false);
        // initView must run first because the request callbacks and onRefresh use srLayout.
        // setUpAdapter binds the empty list straight away, and each later reply rebinds it.
        initView();
        getStoreListing();
        initListeners();
        setUpAdapter();
        return mRootView;
    }

    private void initListeners() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("--onResume", "onResumeCalled");
    }

    private void getStoreListing() {
        try {
            // Showing the dialog is wrapped so that an exception there does not stop the request
            // from being sent.
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The runner id saved in preferences under AppConstant.ID is sent as the runner_id field
        // of the request.
        String runnerIdStr = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> getStoreListingMap = new HashMap<>();
        getStoreListingMap.put("runner_id", runnerIdStr);
        NetworkAdaper.getInstance().getNetworkServices().getStoreListing(getStoreListingMap, new Callback<GetStoreList>() {
            @Override
            public void success(GetStoreList getStoreList, Response response) {
                // The spinner and dialog are dismissed before the isAdded check, so they are
                // turned off even when the fragment has been detached.
                srLayout.setRefreshing(false);
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Binding needs getActivity and the view, so a reply that arrives after the
                // fragment is detached is dropped here.
                if (!isAdded()) return;
                // Every reply rebuilds the adapter. A reply without success or without stores
                // lists none, so no store the runner has lost stays on screen.
                if (getStoreList.getSuccess() && getStoreList.getData() != null) {
                    getStoreData = getStoreList.getData();
                } else {
                    getStoreData = new ArrayList<>();
                }
                setUpAdapter();

            }

            @Override
            public void failure(RetrofitError error) {
                srLayout.setRefreshing(false);
                ProgressDialogUtil.hideProgressDialog();
                // The error dialog needs the host activity and its resources, so nothing is shown
                // once the fragment is detached.
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Swaps whatever fragment is in R.id.container for the given one without adding to the back
     * stack, so Back does not return to this list.
     */
    public void replace(Fragment fragment,final OrderModel detailedTaskModel) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        backBtn= (ImageButton) mRootView.findViewById(R.id.back_btn);
        srLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srLayout);
        // Swipes on the layout call onRefresh on this fragment.
        srLayout.setOnRefreshListener(this);
    }

    /**
     * Creates a new adapter and layout manager on every call instead of notifying the old adapter.
     * This is why it is called again after each reply.
     */
    private void setUpAdapter() {
        mAdapter = new StoreListAdapter(getActivity(), getStoreData);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, in initListeners.
        switch (v.getId()){
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until one of the request callbacks turns it off.
        srLayout.setRefreshing(true);
        getStoreListing();
    }
}
