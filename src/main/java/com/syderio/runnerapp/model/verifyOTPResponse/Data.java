package com.syderio.runnerapp.model.verifyOTPResponse;

/**
 * The same runner data as the verify reply's.
 */
public class Data extends com.syderio.runnerapp.model.verify.Data {
}
