/*
 * Builds a HEAD request from the url, tag, params, headers and id inherited from GetBuilder,
 * passing null for the first two OtherRequest arguments.
 */
package com.lorvedor.scooter.okhttp.builder;

import com.lorvedor.scooter.okhttp.request.OtherRequest;
import com.lorvedor.scooter.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
