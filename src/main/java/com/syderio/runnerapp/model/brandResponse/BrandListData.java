package com.syderio.runnerapp.model.brandResponse;

import com.syderio.runnerapp.model.verify.Brand;

/**
 * The same brand data as the verify reply's.
 */
public class BrandListData extends Brand {
}
