/*
 * Callbacks that a host activity exposes to its fragments and builders: screen navigation,
 * fragment switching, toasts, drag-menu control and version lookup. BaseFragment casts its
 * activity to this type in onAttach.
 */
package com.welmenia.goldpanda.base;

import android.support.v4.app.Fragment;

public interface MainListener {
	
	public void changeActivity(Class<?> cls);
	
	/** 在指定的容器中添加切换fragment */
	public void changeMainFragment(Fragment from,Fragment to,int containerId);
	
	public void changeToIndex(int index);
		
	public void updateIndexPage();
	
	public int getScreenWidth();
	
	public void showToast(String msg);
	
	public void showToastSingle(String msg);
	
	public void setDragMenuVisibility(int visibility);
	
	public void displayDragMenu(int position);
	
	/**是否需要显示添加栏目按钮,false...则隐藏  true...则显示 */
	public void showAddMenu(boolean show);
	
	/** 获取版本号 */
	public String getVersionName();
}
