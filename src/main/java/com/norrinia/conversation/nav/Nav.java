/*
 * Loads the native library cipher once, when the class is first used, and exposes its
 * string-returning native methods; getUrl and getPhraseUrl join the native root with a native
 * path.
 */
package com.norrinia.conversation.nav;

public class Nav {

    static {
        System.loadLibrary("cipher");
    }

    public native String pas();


    public String getPhraseUrl() {
        return rootNY() + phrase();
    }

    public String getUrl() {
        return rootNY() + url();
    }

    private native String rootNY();

    private native String phrase();
    public native String k3yYoutupe();

    private native String url();

    public native String phrs();

    public native String use();

    public native String cuduApi();

    public native String k3y();

}
