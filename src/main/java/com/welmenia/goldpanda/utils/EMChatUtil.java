/*
 * Shared string constants for two user names and one password.
 */
package com.welmenia.goldpanda.utils;

public class EMChatUtil {

    public static final String USER_ME = "demo_user_a";
    public static final String PWD_ME = "PASSWORD_PLACEHOLDER";
    public static final String USER_TO  = "demo_user_b";

}
