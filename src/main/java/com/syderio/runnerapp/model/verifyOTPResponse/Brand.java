package com.syderio.runnerapp.model.verifyOTPResponse;

/**
 * The same brand data as the verify reply's.
 */
public class Brand extends com.syderio.runnerapp.model.verify.Brand {
}
