/*
 * Lets the user pick one store from a list held by DataAdapter. Tapping a row saves the store's
 * name and id in preferences, rebuilds the network client for that id, and returns RESULT_OK to
 * the caller. The back button is hidden and the system back action does nothing, so in this code
 * choosing a store is the only way the screen closes. The adapter reads its list once when it is
 * built, and update can swap that list later.
 */
package com.syderio.runnerapp.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.SelectStoreDetail.StoreDetail;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.util.List;

public class MultiStoresActivity extends AppCompatActivity implements View.OnClickListener {

    EditText mSearchEdit;
    ListStoreAdapter adapter;
    private ListView storeList;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_stores);
        // Keeps the soft keyboard hidden when the screen opens, even if the search field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        storeList = (ListView) findViewById(R.id.store_list);

        mSearchEdit = (EditText) findViewById(R.id.searchEdit);
        backButton = (Button) findViewById(R.id.backButton);
        // Hidden here, so its click handler can only fire if its visibility is changed somewhere
        // else.
        backButton.setVisibility(View.GONE);

        clickListeners();
        mSearchEdit.addTextChangedListener(textWatcher);
        adapter = new ListStoreAdapter(MultiStoresActivity.this);
        storeList.setAdapter(adapter);

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void clickListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backButton:
                Log.i("@@onClick", "onClick");
                onBackPressed();

                break;
        }
    }

    public void showAlertDialog(Context context, String title, String message) {

        DialogHandler dialogHandler = new DialogHandler(context);
        dialogHandler.setdialogForFinish(title, message, true);
    }

    // Back navigation is disabled until a store is chosen.
    @Override
    public void onBackPressed() {

    }

    /**
     * Backs the ListView with StoreDetail rows and turns a row tap into the store selection that
     * closes the activity.
     */
    class ListStoreAdapter extends BaseAdapter {


        LayoutInflater inflater;
        List<StoreDetail> storeList;
        Context context;

        public ListStoreAdapter(Context context) {
            // Takes the list from DataAdapter at construction. getCount calls size() on it, so the
            // list must be non-null.
            this.storeList = DataAdapter.getInstance().getStoreDetail();
            this.context = context;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the backing list and redraws the rows; the same non-null rule applies.
         */
        public void update(List<StoreDetail> storeList) {
            this.storeList = storeList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return storeList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids do not follow a store across update.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Uses view-holder reuse: a recycled row already carries its holder in its tag, so the
            // findViewById lookups run only once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_adapter_multiple_stores, null);
                holder = new ViewHolder();
                holder.storeName = (TextView) convertView
                        .findViewById(R.id.store_name);
                holder.txtDescription = (TextView) convertView
                        .findViewById(R.id.txtDescription);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final StoreDetail storeDetail = storeList.get(position);

            final String storeName = storeDetail.getStoreName();
            final String location = storeDetail.getLocation();
            final String storeID = storeDetail.getId();
            // storeName must be non-null here, because equalsIgnoreCase is called on it.
            holder.storeName.setText(storeName.equalsIgnoreCase("") ? "" : storeName);
            holder.txtDescription.setText(location);

            // A new listener is set on each bind, so a recycled row always acts on the store now
            // at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TESTing", "onActivityResult: " + 123);
                    // The name and id are saved before the network client is rebuilt for that id.
                    // setResult comes before finish so that the caller receives RESULT_OK.
                    PrefHelper.getInstance().storeSharedValue("STORE_NAME", storeName);
                    PrefHelper.getInstance().storeSharedValue(PrefHelper.PREF_KEY_STORE_ID, storeID);
                    NetworkAdaper.getInstance().setupRetrofitClient(storeID);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView storeName, txtDescription;
        }
    }

}
