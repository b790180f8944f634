package com.syderio.runnerapp.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the reject button of UpcomingOrderDetailActivity, which passes no order, so there is
 * nothing here to reject. Back returns to the order.
 */
public class OrderRejectionActivity extends AppCompatActivity {
}
