/*
 * Treats a null list and an empty list alike, so callers need no separate null check.
 */
package com.teltezo.baselibrary.utils;

import java.util.List;

/**
 * Checks of values.
 */
public class KValidateUtils {

    public static boolean isItemEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
