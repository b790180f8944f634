package com.syderio.runnerapp.model;

/**
 * The same reply as the bank details update: success and message.
 */
public class VehicleDetailInfo extends UpdateBankInfoDetail {
}
