/*
 * A mutable slot for one Glide Request; ClearingTarget stores its request here instead of keeping
 * its own copy.
 */
package com.mivorio.dev518376.app501087;

import com.bumptech.glide.request.Request;

/**
 * Holds one Glide request.
 */
public class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
