/*
 * Declares an empty builder class with no fields or behaviour.
 */
package com.welmenia.goldpanda.builder;

public class BufferVideoBuilder {
}
