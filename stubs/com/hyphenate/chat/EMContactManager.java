// Stand-in for the Hyphenate chat SDK: the signed-in user's contacts, kept in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMContactManager {

    private final List<String> mContacts;

    EMContactManager(String... contacts) {
        mContacts = new ArrayList<>(Arrays.asList(contacts));
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(mContacts);
    }

    /** The user's ids on other devices: there are none here. */
    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        return new ArrayList<>();
    }
}
