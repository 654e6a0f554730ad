package com.welmenia.goldpanda.utils;

import java.util.List;

/**
 * 列表工具
 */
public class ArraysUtils {

	/** drops the empty items at the end of the list (the feeds end with an empty placeholder) */
	public static void removeLastestEmptyItem(List<? extends IEmptyCheck> list) {
		if (list == null) {
			return;
		}
		while (!list.isEmpty()) {
			IEmptyCheck last = list.get(list.size() - 1);
			if (last != null && !last.isEmpty()) {
				break;
			}
			list.remove(list.size() - 1);
		}
	}
}
