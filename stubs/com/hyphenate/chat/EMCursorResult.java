// Stand-in for the Hyphenate chat SDK: one page of a paged fetch; an empty cursor ends it.
package com.hyphenate.chat;

public class EMCursorResult<T> {

    private final java.util.List<T> mData;
    private final String mCursor;

    EMCursorResult(java.util.List<T> data, String cursor) {
        mData = data;
        mCursor = cursor;
    }

    public java.util.List<T> getData() {
        return mData;
    }

    public String getCursor() {
        return mCursor;
    }
}
