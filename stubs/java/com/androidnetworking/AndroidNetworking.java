/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves: a
 * small working replacement on OkHttp with only the members this app calls. Requests run on a
 * background thread; results are delivered on the main thread. Cancelled requests report nothing.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        ANRequest.cancel(tag, false);
    }

    public static void cancelAll() {
        ANRequest.cancel(null, false);
    }

    public static void forceCancelAll() {
        ANRequest.cancel(null, true);
    }
}
