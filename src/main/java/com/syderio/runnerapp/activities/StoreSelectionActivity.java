/*
 * Shows the activity_select_store layout and nothing more; it wires no listeners and reads no
 * intent extras.
 */
package com.syderio.runnerapp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syderio.runnerapp.R;

public class StoreSelectionActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store);


    }
}
