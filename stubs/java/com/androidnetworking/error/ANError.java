/* Stand-in for Fast Android Networking's ANError (see AndroidNetworking). */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;

    public ANError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
