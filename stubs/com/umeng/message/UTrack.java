// Stand-in for Umeng push: a plain stand-in written from this app's calls (the real SDK does not
// run on the JVM).
package com.umeng.message;

/**
 * Only holds the callback type of the alias calls.
 */
public class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
