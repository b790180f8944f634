package com.syderio.runnerapp.model;

/**
 * The same booking as BookingDataModel: order, user, cart and store.
 */
public class PastBookingDataListModel extends BookingDataModel {
}
