package com.talsatix.dfssclub.activity;

/**
 * A partner-training goods item sold at a matched price (merchant order type 1); bought as in
 * PurchaseDetailActivity.
 */
public class PurchasePriceMatchActivity extends PurchaseDetailActivity {

    /**
     * Only the title differs; SKUs and ordering come from PurchaseDetailActivity.
     */
    @Override
    protected String getScreenTitle() {
        return "比价购买";
    }
}
