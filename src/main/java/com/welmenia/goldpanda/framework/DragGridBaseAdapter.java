/*
 * Adapter contract that a drag-enabled grid calls to move an item and to hide the item being
 * dragged.
 */
package com.welmenia.goldpanda.framework;

public abstract interface DragGridBaseAdapter
{
	/**重新排列GridView中的列表*/
	 public abstract void reorderItems(int fromPosition, int toPosition);
	 /**设置某个item隐藏，在拖动的时候*/
	 public abstract void setHideItem(int hidePosition);
}
