// Stand-in for the Hyphenate chat SDK: the client options (none are read).
package com.hyphenate.chat;

public class EMOptions {
}
