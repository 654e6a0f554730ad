package com.welmenia.goldpanda.framework.easeui.utils;

import java.security.SecureRandom;

/**
 * 环信工具: the random chat account under which a visitor talks to the newsroom.
 */
public class CommonUtils {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	/** "panda" and 12 random lower-case letters or digits */
	public static String getRandomAccount() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder("panda");
		for (int i = 0; i < 12; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
