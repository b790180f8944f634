/*
 * Callback that reports a list item click by position only.
 */
package com.syderio.runnerapp.interfaces;

public interface OrderClicked {
    public void onItemClick(int position);
}
