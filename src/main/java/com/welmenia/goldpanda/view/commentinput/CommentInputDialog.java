/*
 * Bottom-anchored comment input dialog with an emoji panel. The constructors only record the
 * owning AppCompatActivity. The views are built in onCreate, so nothing exists until the first
 * show(). The emoji panel is a FaceFragment found through the activity's support FragmentManager.
 * Emoji clicks insert at the cursor, and delete keys are routed through onKey to onEmojiDelete.
 * Text is capped at 500 characters, the send button hands the current text to the OnInputListener,
 * and dismiss hides both the panel and the keyboard.
 */
package com.welmenia.goldpanda.view.commentinput;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.IOException;

@SuppressWarnings("unused")
public class CommentInputDialog extends Dialog implements View.OnClickListener, FaceFragment.OnEmojiClickListener, View.OnKeyListener {
	//输入框
	private EditText mEtText;
	//发送按钮
	private View mBtnSend;

	//所在Activity
	private AppCompatActivity mContext;
	//表情管理面板
	private View frameLayout;
	//表情选择按钮
	private ImageView emoji;
	//表情选择面板fragment
	private FaceFragment faceFragment;
	//输入监听者
	private OnInputListener mOnInputListener;

	/*
	输入框发送按钮点击事件监听者
	 */
	public interface OnInputListener {
		//点击回调，content为输入框的文本内容
		void onSend(String content);
	}

	public final String TAG = "CommentInputDialog";

	public CommentInputDialog(@NonNull Context context) {
		super(context);
		init(context);
	}

	public CommentInputDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		init(context);
	}

	protected CommentInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate runs on the first show(), so every view field stays null until then; dismiss
		// checks for that case.
		super.onCreate(savedInstanceState);
		initView(getContext());
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	private void init(Context context) {
		// Only an AppCompatActivity context becomes the owner and mContext; any other context
		// leaves mContext null, and no fragment lookup happens.
		AppCompatActivity mActivity = null;
		if (context instanceof AppCompatActivity) {
			mActivity = (AppCompatActivity) context;
		}
		if (mActivity != null) {
			setOwnerActivity(mActivity);
			mContext = mActivity;
		}
	}

	/**
	 * 初始化布局
	 *
	 * @param context
	 */
	private void initView(Context context) {
		// Inflated with no parent because setContentView attaches it below.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_input, null);

		mEtText = (EditText) view.findViewById(R.id.comment_input_et_edit);

		mBtnSend = view.findViewById(R.id.comment_input_btn_send);
		emoji = (ImageView) view.findViewById(R.id.comment_input_emoji);
		frameLayout = view.findViewById(R.id.comment_input_frame);
		frameLayout.setVisibility(View.GONE);

		if(mContext!=null){
			// The face panel is found by the container id in the activity's fragment manager, so
			// it is found only if the activity holds a fragment in that container.
			FragmentManager fm = mContext.getSupportFragmentManager();
			//加载FaceFragment
			faceFragment = (FaceFragment) fm.findFragmentById(R.id.comment_input_frame);
		}

		faceFragment.setListener(this);
		mBtnSend.setOnClickListener(this);
		emoji.setOnClickListener(this);
		mEtText.setOnClickListener(this);

		mEtText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// Setting the truncated text re-enters this watcher, but the second pass sees
				// exactly 500 characters and stops; for example, pasting to 520 characters shows
				// the toast, keeps the first 500 and puts the cursor at the end.
				if (temp.length() > 500) {
					Toast.makeText(getOwnerActivity(),"你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
					// 超过500个字符，前500个字符不变，后面的删除
					temp = temp.substring(0,500);
                    mEtText.setText(temp);
                    mEtText.setSelection(temp.length());
				}

			}
		});
		// This key listener intercepts delete on the field so that every delete goes through
		// onEmojiDelete.
		mEtText.setOnKeyListener(this);
		setContentView(view);
		//点击屏幕外可消失
		setCanceledOnTouchOutside(true);
		//按键事件
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				/**
				 * @param KEYCODE_MENU  menu键
				 */
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// Menu dismisses the dialog, but the method still returns false, so the key
					// event is not consumed.
					dialog.dismiss();
				}
				return false;
			}
		});
		Window window = getWindow();
		// The window is pinned to the bottom at full width and wraps its content height.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//默认情况下输入框获取焦点
		mEtText.setFocusable(true);
		mEtText.requestFocus();

		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				//显示时弹出软键盘
				mEtText.setText("");
				mEtText.requestFocus();
				InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				//弹出软键盘
				mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_input_et_edit: {
				//点击输入框时隐藏表情管理面板
				frameLayout.setVisibility(View.GONE);
			}
			break;
			case R.id.comment_input_btn_send: {
				// Send neither validates, clears nor dismisses; the listener receives even an
				// empty string and decides what to do.
				if (mOnInputListener != null) {
					String content = mEtText.getText().toString();
					mOnInputListener.onSend(content);
				}
			}
			break;
			case R.id.comment_input_emoji: {
				//点击表情按钮，如果面板已显示则隐藏并弹出软件盘
				if (frameLayout.getVisibility() == View.VISIBLE) {
					showSoftInputFromWindow();
					frameLayout.setVisibility(View.GONE);
				} else {//点击表情按钮，如果面板已隐藏则显示
					hideSoftInputFromWindow();
					frameLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInputFromWindow() {
		InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(mEtText.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	public void showSoftInputFromWindow() {
		InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(mEtText, 0);
	}

	@Override
	public void dismiss() {
		// Both views may still be null if dismiss happens before onCreate has built them.
		if (frameLayout != null) {
			frameLayout.setVisibility(View.GONE);
		}
		//dialog消失后隐藏键盘
		if (mEtText != null) {
			InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(mEtText.getWindowToken(), 0);
		}
		super.dismiss();
	}

	/**
	 * 设置输入框监听器
	 *
	 * @param l
	 */
	public void setOnInputListener(OnInputListener l) {
		mOnInputListener = l;
	}

	/**
	 * 表情面板删除回调
	 */
	@Override
	public void onEmojiDelete() {
		String text = mEtText.getText().toString();
		// The synthetic DEL key-down is passed directly to the field's onKeyDown, which bypasses
		// the key listener below, so it does not loop back into onKey.
		if (!text.isEmpty()) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			mEtText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		}
	}

	/**
	 * 表情面板点击回调
	 *
	 * @param emoji 表情
	 */
	@Override
	public void onEmojiClick(Emoji emoji) {
		if (emoji != null) {
			int index = mEtText.getSelectionStart();
			Editable editable = mEtText.getEditableText();
			// A negative selection start means the field has no cursor, so the emoji is appended
			// at the end.
			if (index < 0) {
				editable.append(emoji.getContent());
			} else {
				editable.insert(index, emoji.getContent());
			}

			try {
				// handlerEmojiText receives the whole text and may throw IOException; afterwards
				// the cursor is placed after the inserted emoji, e.g. index 3 and a 4-character
				// emoji put it at 7.
				EmojiUtil.handlerEmojiText(mEtText, mEtText.getText().toString(), getContext());
				String emojiStr = emoji.getContent();
				//设置当前光标位置
				mEtText.setSelection(index + emojiStr.length());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retValue = false;
		/**
		 * @param KEYCODE_DEL  删除键
		 */
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			onEmojiDelete();
			retValue = true;
		}
		return retValue;
	}
}
