// Stand-in for Umeng push: a plain stand-in written from this app's calls (the real SDK does not
// run on the JVM).
package com.umeng.message;

/**
 * The answer to PushAgent.register.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
