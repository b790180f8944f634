package com.syderio.runnerapp.model.verifyOTPResponse;

import com.syderio.runnerapp.model.UpdateBankInfoDetail;

/**
 * The same reply as the bank details update: success and message.
 */
public class VerifyOtpResponses extends UpdateBankInfoDetail {
}
