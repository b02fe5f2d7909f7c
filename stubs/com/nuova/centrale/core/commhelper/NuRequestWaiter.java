// Stand-in for the management framework's request runner: hands a request to the in-process server stand-in.
package com.nuova.centrale.core.commhelper;

import java.util.concurrent.Callable;

public class NuRequestWaiter {
    private final Callable<?> request;

    public NuRequestWaiter(Callable<?> aInRequest) {
        request = aInRequest;
    }

    /** The answered request, or the server's Exception. */
    public Object run() {
        try {
            return request.call();
        } // try
        catch (Exception lEx) {
            return lEx;
        } // catch
    }
}
