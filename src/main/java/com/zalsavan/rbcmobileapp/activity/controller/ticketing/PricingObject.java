/*
 * A serializable fare breakdown kept as strings, plus an availability flag that the list adapter
 * compares with 1.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.io.Serializable;

public class PricingObject implements Serializable {

    private static final long serialVersionUID = 4754707446960155133L;
    public String CURRENCY;
    public String BASE_FARE_FEE;
    public String TAX_FEE;
    public String SYSTEM_FEE;
    public String TOTAL_FEE;
    public String MARKUP;
    public int IS_AVAILABLE;
    /**
     * Builds comma-separated key:value text of the currency and the four fees. The markup and
     * availability flag are left out.
     */
    public String getParsedPricing() {
        String onward_pricing = "currency:"+CURRENCY+",BaseFareFee:"+ BASE_FARE_FEE+",TaxFee:"+TAX_FEE+",SystemFee:"+SYSTEM_FEE+",TotalFee:"+TOTAL_FEE;
        return onward_pricing;
    }
}
