// Stand-in for the billing library com.limerse.iap (not served here): what a purchase reports.
package com.limerse.iap;

public class DataWrappers {

    public static class PurchaseInfo {
        private final String sku;

        PurchaseInfo(String sku) {
            this.sku = sku;
        }

        @Override
        public String toString() {
            return "PurchaseInfo(sku=" + sku + ")";
        }
    }
}
