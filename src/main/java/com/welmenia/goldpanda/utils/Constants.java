/*
 * Holds package-prefixed string keys for image-related Intent extras in the nested Extra class.
 * The private constructor prevents instances of the outer class.
 */
package com.welmenia.goldpanda.utils;

public final class Constants {

    private Constants() {}

    public static class Extra {
        public static final String IMAGES = "com.welmenia.goldpanda.IMAGES";
        public static final String IMAGE_POSITION = "com.welmenia.goldpanda.IMAGE_POSITION";
        public static final String IMAGE_NETWORK = "com.welmenia.goldpanda.IMAGE_NETWORK";
    }
}
