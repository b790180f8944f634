/*
 * Hosts the store list fragment in R.id.container, passing on the FROM string extra of its
 * starting intent as a fragment argument.
 */
package com.syderio.runnerapp.stores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.StoreListingActivity;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.BaseActivity;

public class StoresActivity extends BaseActivity {

    /**
     * Builds an intent with no extras, so a screen started with it passes a null FROM value to the
     * fragment.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, StoresActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String from=getIntent().getStringExtra(AppConstant.FROM);
        Fragment firstFragment=StoreListingActivity.newInstance(this);
        Bundle args = new Bundle();
        args.putString(AppConstant.FROM, from);
        firstFragment.setArguments(args);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one, so adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, firstFragment).commit();
        }
    }

    @Override
    protected void setContextView() {
        setContentView(R.layout.activity_store_multiple_list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
