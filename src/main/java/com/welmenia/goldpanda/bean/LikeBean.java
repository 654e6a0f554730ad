package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * Reply of useri/like/add; nothing of it is read.
 */
public class LikeBean implements Serializable {
}
