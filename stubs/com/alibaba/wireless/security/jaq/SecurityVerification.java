// Stand-in for Alibaba JAQ (security verification): the app only declares a field of this type
// and never calls it, so the class is empty.
package com.alibaba.wireless.security.jaq;

/**
 * The JAQ security verification service; nothing of it is used.
 */
public class SecurityVerification {
}
