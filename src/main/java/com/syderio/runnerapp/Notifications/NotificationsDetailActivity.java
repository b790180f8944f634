package com.syderio.runnerapp.Notifications;

import android.os.Bundle;
import android.widget.TextView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.utilities.BaseActivity;
import com.syderio.runnerapp.utilities.DataAdapter;

/**
 * Opened from a push that carries no order id. Shows the message the push service left in
 * DataAdapter.
 */
public class NotificationsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageTxt = findViewById(R.id.notification_message_txt);
        messageTxt.setText(DataAdapter.getInstance().getNotificationMessage());
    }

    @Override
    protected void setContextView() {
        setContentView(R.layout.activity_notifications_detail);
    }
}
