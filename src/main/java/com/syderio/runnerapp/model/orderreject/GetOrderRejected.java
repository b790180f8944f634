package com.syderio.runnerapp.model.orderreject;

import com.syderio.runnerapp.model.ChangeBookingStatusModel;

/**
 * The same reply as a status change: success, status and message.
 */
public class GetOrderRejected extends ChangeBookingStatusModel {
}
