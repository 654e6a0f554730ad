/*
 * Declares a single check that an implementing object has no content.
 */
package com.welmenia.goldpanda.utils;

public interface IEmptyCheck {
    boolean isEmpty();
}
