package com.syderio.runnerapp.model.GetOrderAccepted;

import com.syderio.runnerapp.model.ChangeBookingStatusModel;

/**
 * The same reply as a status change: success, status and message.
 */
public class GetOrderAccept extends ChangeBookingStatusModel {
}
