package com.teltezo.baselibrary.bean.event;

/**
 * 特别说明: 显示绑定对话框的事件
 */
public class ShowBindDialogEvent {
}
