// Stand-in for EaseUI (Hyphenate's UI kit): the contact-list helper that files a user under the
// first letter of its nickname, or "#" when that is not a Latin letter.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname();
        String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
        user.setInitialLetter(letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#");
    }
}
