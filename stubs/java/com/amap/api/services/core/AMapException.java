/* Stand-in for the AMap search SDK's AMapException (not served by any reachable registry): the checked exception
   its search classes throw, with AMap's error text. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    private final String mErrorMessage;

    public AMapException(String errorMessage) {
        super(errorMessage);
        this.mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
