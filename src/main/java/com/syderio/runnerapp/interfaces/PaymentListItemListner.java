/*
 * Callback that reports a list item click with its view and position.
 */
package com.syderio.runnerapp.interfaces;

import android.view.View;

public interface PaymentListItemListner {
    public void onItemClick(View itemView, int position);
}
