/*
 * Shows a vertical list of upcoming orders, and tapping any row opens the order detail screen.
 * Each time the view is built, onCreateView refills the shared list with six identical "Sample
 * Customer" rows. It then calls initView, setUpAdapter and setItemClickListner in that order. The
 * order matters: the adapter needs the RecyclerView found in initView, and the click listener is
 * set on the adapter that setUpAdapter creates.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.UpcomingOrderDetailActivity;
import com.syderio.runnerapp.adapters.RvGridSpacesItemDecoration;
import com.syderio.runnerapp.adapters.UpcomingOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpcomingOrderFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    private List<String> upcomingOrderListArray;
    private RecyclerView recyclerView;
    private UpcomingOrderListAdapter upcomingOrderListAdapter;
    LinearLayoutManager mLinearLayoutManager;
    GridLayoutManager mGridLayoutManager;
    RvGridSpacesItemDecoration decoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created once per fragment instance, not per view. It therefore survives the
        // view being destroyed and recreated, so onCreateView empties it before adding the rows.
        upcomingOrderListArray = new ArrayList<>();
    }


    /**
     * Builds the fragment through Fragment.instantiate by class name, so it gets no arguments
     * bundle.
     */
    public static Fragment newInstance(Context context) {

        return instantiate(context,
                UpcomingOrderFragment.class.getName());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upcoming_orders, container, false);
        upcomingOrderListArray.clear();
        upcomingOrderListArray.add("Sample Customer");
        upcomingOrderListArray.add("Sample Customer");
        upcomingOrderListArray.add("Sample Customer");
        upcomingOrderListArray.add("Sample Customer");
        upcomingOrderListArray.add("Sample Customer");
        upcomingOrderListArray.add("Sample Customer");
        initView();
        setUpAdapter();
        // Must run after setUpAdapter, because it sets the listener on the adapter that method
        // assigns.
        setItemClickListner();
        return rootView;
    }

    private void setItemClickListner() {
        upcomingOrderListAdapter.setOnItemClickListener(new UpcomingOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Both itemView and position are ignored, so every row opens the same detail
                // screen with no extras on the intent.
                startActivity(new Intent(getActivity(), UpcomingOrderDetailActivity.class));
            }
        });
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    private void setUpAdapter() {
        // The adapter and layout manager are set only when the list has at least one row; an empty
        // list leaves the RecyclerView without an adapter.
        if (upcomingOrderListArray != null && upcomingOrderListArray.size() != 0) {
            upcomingOrderListAdapter = new UpcomingOrderListAdapter(getActivity(), upcomingOrderListArray);
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(mLinearLayoutManager);
            recyclerView.setAdapter(upcomingOrderListAdapter);

        }
    }

    @Override
    public void onClick(View view) {
    }
}
