// Stand-in for the Hyphenate chat SDK: the body of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String mMessage;

    public EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
