/*
 * Shows the runner's payment collections for a chosen period: a grid of entries, the total
 * collected and the currency symbol. The period is kept in typeofDay, loaded from preferences
 * whenever the view is created, and its title is shown on month_lbl_txt. getCollectData sends the
 * runner id and the period's days value; on success it fills collectsList, writes the total and
 * binds the grid. Tapping the overview row opens a popup of radio buttons; picking one saves the
 * new period to preferences, updates the label, fetches again and closes the popup half a second
 * later. Radio button positions map to periods in the same order in both directions.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.adapters.CollectsListAdapter;
import com.syderio.runnerapp.interfaces.PaymentListItemListner;
import com.syderio.runnerapp.model.payment_collect.Datum;
import com.syderio.runnerapp.model.payment_collect.GetCollectionData;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.ExpandableHeightGridView;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ColllectsFragment extends Fragment implements View.OnClickListener, PaymentListItemListner {
    private View rootView;
    private TextView month_lbl_txt;
    private TextView rupeeTxt;
    /**
     * Null until the first successful response with data; it then keeps the last non-empty result.
     */
    private List<Datum> collectsList;
    private CollectsListAdapter collectsListAdapter;
    private ExpandableHeightGridView paymentList;
    LinearLayout ll_overview;
    TextView rupee_symbol_txt, rupee_txt;
    /**
     * TODAY is only a starting value; onCreateView overwrites it from the saved payment filter.
     */
    private AppConstant.StoreDashboard typeofDay = AppConstant.StoreDashboard.TODAY;
    /**
     * Holds the current period's ordinal when the popup opens; the change listener's parameter of
     * the same name hides it.
     */
    private int checkedId;

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, ColllectsFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_collects_fragment, container, false);

        initView();
        // Reading the saved filter keeps the chosen period across recreation of the view.
        typeofDay = PrefHelper.getInstance().getPaymentFilter();
        month_lbl_txt.setText(typeofDay.getTitle());
        // The fetch is asynchronous, so the setUpAdapter call that follows only shows rows if
        // collectsList still holds data from an earlier response; otherwise it does nothing and
        // the success callback binds the grid.
        getCollectData();
        setUpAdapter();
        return rootView;
    }

    private void initView() {
        rupee_symbol_txt = (TextView) rootView.findViewById(R.id.rupee_symbol_txt);
        month_lbl_txt = (TextView) rootView.findViewById(R.id.month_lbl_txt);
        paymentList = (ExpandableHeightGridView) rootView.findViewById(R.id.payment_list);
        rupeeTxt = (TextView) rootView.findViewById(R.id.rupee_txt);
        ll_overview = (LinearLayout) rootView.findViewById(R.id.ll_overview);
        ll_overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverViewPopMenu();
            }
        });
    }

    private void setUpAdapter() {
        // A null or empty list leaves the grid's current adapter untouched.
        if(collectsList!=null&&collectsList.size()!=0){
            collectsListAdapter = new CollectsListAdapter(getActivity(), collectsList,this);
            paymentList.setExpanded(true);
            paymentList.setAdapter(collectsListAdapter);
        }
    }

    private void getCollectData() {
        ProgressDialogUtil.showProgressDialog(getActivity());
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<>();
        map.put("runner_id", id);
        // The period is sent as its getDays value under "filter".
        map.put("filter", typeofDay.getDays());
        NetworkAdaper.getInstance().getNetworkServices().getCollectionData(map, new Callback<GetCollectionData>() {
            @Override
            public void success(GetCollectionData payment, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (payment.getSuccess()) {
                    collectsList = payment.getData();
                    if (collectsList != null && collectsList.size() != 0) {
                        // The currency symbol is read from preferences under this fixed key and is
                        // only set when the response has rows.
                        rupee_symbol_txt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
                        rupeeTxt.setText(payment.getTotalCollection());
                        setUpAdapter();
                    }else{
                        // An empty period clears the previous period's rows and total.
                        rupeeTxt.setText(payment.getTotalCollection());
                        paymentList.setAdapter(null);
                        Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The "" + concatenation shows "null" as text when the server sends no
                    // message.
                    new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), "" + payment.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }



    private void showOverViewPopMenu() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_overview, null, false);
        // A focusable popup sized to its content.
        final PopupWindow popupWindowOverView = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowOverView.setOutsideTouchable(true);
        // Outside touches close the popup; the interceptor also dismisses on ACTION_OUTSIDE and
        // returns true so the touch goes no further.
        popupWindowOverView.setBackgroundDrawable(new ColorDrawable());
        popupWindowOverView.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindowOverView.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });


        final float scale = getActivity().getResources().getDisplayMetrics().density;
        // Shown directly below the overview row with no offset.
        popupWindowOverView.showAsDropDown(ll_overview, 0, 0);

        final RadioGroup rdGroup = (RadioGroup) view.findViewById(R.id.rdGroup);
        RadioButton radioToday = (RadioButton) view.findViewById(R.id.radioToday);
        RadioButton radioYesterDay = (RadioButton) view.findViewById(R.id.radioYesterday);
        RadioButton radio_lastWeek = (RadioButton) view.findViewById(R.id.radioDays);
        RadioButton radio_last_fifteen = (RadioButton) view.findViewById(R.id.radiolastFifteen);
        RadioButton radio_last_month = (RadioButton) view.findViewById(R.id.radiolastThirteen);
        RadioButton radio_complete = (RadioButton) view.findViewById(R.id.radioComplete);

        // The current period's ordinal picks the radio to pre-check: for example ordinal 3 checks
        // radiolastFifteen, and any value outside 1–5 falls to Today. This relies on the enum
        // order matching the radio order that the listener below maps back.
        checkedId = typeofDay.ordinal();
        switch (checkedId) {
            case 1:
                radioYesterDay.setChecked(true);
                break;
            case 2:
                radio_lastWeek.setChecked(true);
                break;
            case 3:
                radio_last_fifteen.setChecked(true);
                break;
            case 4:
                radio_last_month.setChecked(true);
                break;
            case 5:
                radio_complete.setChecked(true);
                break;
            default:
            case 0:
                radioToday.setChecked(true);
                break;
        }

        // The listener is attached after the pre-check, so opening the popup does not trigger a
        // fetch.
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = rdGroup.findViewById(checkedId);
                // The period is chosen by the button's position in the group, not its id: position
                // 2 becomes LAST_WEEK. A position outside 0–5 keeps the old period, which is still
                // saved and fetched again.
                int index = rdGroup.indexOfChild(radioButton);
                switch (index) {
                    case 0:
                        typeofDay = AppConstant.StoreDashboard.TODAY;
                        break;
                    case 1:
                        typeofDay = AppConstant.StoreDashboard.YESTERDAY;
                        break;
                    case 2:
                        typeofDay = AppConstant.StoreDashboard.LAST_WEEK;
                        break;
                    case 3:
                        typeofDay = AppConstant.StoreDashboard.FIFTEEN_DAYS;
                        break;
                    case 4:
                        typeofDay = AppConstant.StoreDashboard.LAST_MONTH;
                        break;
                    case 5:
                        typeofDay = AppConstant.StoreDashboard.COMPLETE;
                        break;
                }
                PrefHelper.getInstance().setPaymentFilter(typeofDay);
                month_lbl_txt.setText(typeofDay.getTitle());
                getCollectData();

                // The Handler uses the looper of the thread running this listener, so the popup is
                // dismissed on that thread 500 ms after the choice.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        popupWindowOverView.dismiss();
                    }
                }, 500);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The adapter receives this fragment as its item listener, so taps on collection items have no
     * effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
