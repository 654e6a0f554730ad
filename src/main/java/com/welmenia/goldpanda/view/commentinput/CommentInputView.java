/*
 * Bottom bar under a post with a comment prompt, a comment count, a favorite toggle and a share
 * button. The host sets the post id and business type through setPost_id before taps are used. The
 * count opens CommentListActivity. The prompt checks login and then shows a CommentInputDialog
 * that is created once and reused. The favorite toggles through the add and delete favorite API
 * calls and changes the icon only on success, and share is handed to the ShareListener.
 */
package com.welmenia.goldpanda.view.commentinput;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.basemedia.activity.CommentListActivity;
import com.welmenia.goldpanda.bean.Comment;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.net.ApiBehaviorClient;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.teltezo.baselibrary.base.KCallback;

import java.util.List;

/**
 * 评论/转发
 */
public class CommentInputView extends RelativeLayout implements View.OnClickListener{
	/**
	 * The same post id drives the comment list, sending comments and the favorite calls.
	 */
	private String post_id;//评论的文章id
	private String busi_type;
	private CommentInputDialog commentDialog;

	public interface ShareListener{
		void OnShareClick();
	}
	private ShareListener listener;
	private Context context;
	private ImageView comment_favorite;
	private ImageView comment_share;
	private TextView comment_count;
	private TextView comment_input_txt;

	public CommentInputView(Context context) {
		super(context);
		initView(context);
	}

	public CommentInputView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custom_recommend_input_view,this,true);
		comment_share = (ImageView) findViewById(R.id.comment_share);
		comment_count = (TextView) findViewById(R.id.comment_count);
		comment_input_txt = (TextView) findViewById(R.id.comment_input_txt);
		comment_favorite = (ImageView) findViewById(R.id.comment_favorite);

		comment_input_txt.setOnClickListener(this);
		comment_share.setOnClickListener(this);
		comment_count.setOnClickListener(this);
		comment_favorite.setOnClickListener(this);
	}

	/**
	 * busi_type is only sent with the favorite add and delete requests.
	 */
	public void setPost_id(String post_id,String busi_type){
		this.post_id = post_id;
		this.busi_type = busi_type;
	}

	public void setComment_count(String comment_count){
		// String concatenation turns a null argument into the text "null" rather than clearing the
		// view.
		this.comment_count.setText(""+comment_count);
	}

	public void setComment_input_txt(String comment_input_txt) {
		this.comment_input_txt.setText(""+comment_input_txt);
	}

	/**
	 * Leaves only the comment prompt visible.
	 */
	public void setShareGone() {
		comment_favorite.setVisibility(GONE);
		comment_share.setVisibility(GONE);
		comment_count.setVisibility(GONE);

	}

	public void setShareListener(ShareListener l){
		this.listener = l;
	}

	private CommentInputDialog.OnInputListener onInputListener;
	/**
	 * Read only when the dialog is first created; setting it after the first prompt tap does not
	 * reach the existing dialog.
	 */
	public void setOnInputListener(CommentInputDialog.OnInputListener onInputListener) {
		this.onInputListener = onInputListener;
	}

	/**
	 * Does nothing if the prompt has never been tapped, since the dialog is created lazily.
	 */
	public void setcommentDialogDissmiss(){
		if(commentDialog!=null){
			commentDialog.dismiss();
		}
	}

	private int favored;
	/**
	 * 1 means favorited; any other value shows the off icon and makes the next tap add a favorite.
	 */
	public void setFavored(int favored) {
		this.favored = favored;
		comment_favorite.setImageResource(favored==1?R.mipmap.icon_favorite_on:R.mipmap.icon_favorite_off);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.comment_share:{
				if(listener!=null){
					listener.OnShareClick();
				}
			}break;
			case R.id.comment_count:{
				Intent intent = new Intent(context, CommentListActivity.class);
				// The comment list receives the post id under the key "mPostId".
				intent.putExtra("mPostId",post_id);
				context.startActivity(intent);
			}break;
			case R.id.comment_input_txt:{
				// A logged-out user gets a toast and the login screen, and no dialog opens.
				if(!APPInit.get().isLogin()){
					Toast.makeText(context,getResources().getString(R.string.please_login),Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context,UserLoginActivity.class);
					context.startActivity(intent);
				}else {
					showCommentView();
				}
			}break;
			case R.id.comment_favorite:{
				if(!APPInit.get().isLogin()){
					Toast.makeText(context,getResources().getString(R.string.please_login),Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context,UserLoginActivity.class);
					context.startActivity(intent);
				}else {
					// The request depends on the current state, and the icon and field change only
					// in the success callback, so a failed request leaves them as they were.
					if(favored==1){
						APIUserClient.get().deleteFavorite(getContext(),busi_type,post_id,new KCallback.KNetCallback<Void>() {
							@Override
							public void onSuccess(Void aVoid) {
								setFavored(0);
								Toast.makeText(getContext(),getResources().getString(R.string.collect_cancel),Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						APIUserClient.get().addFavorite(getContext(),busi_type,post_id,new KCallback.KNetCallback<Void>() {
							@Override
							public void onSuccess(Void aVoid) {
								setFavored(1);
								Toast.makeText(getContext(),getResources().getString(R.string.collect_success),Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}break;
		}
	}

	/**
	 * 显示评论窗口
	 */
	private void showCommentView() {
		// The dialog and its listener are built once; later taps reuse it, and its show handler
		// clears the previous text.
		if (commentDialog == null) {
			commentDialog = new CommentInputDialog(context,R.style.CommentInputDialog);
			if (onInputListener != null) {
				commentDialog.setOnInputListener(onInputListener);
			} else {
				commentDialog.setOnInputListener(new CommentInputDialog.OnInputListener() {
					@Override
					public void onSend(String content) {
						// Default handler: empty input shows a toast and keeps the dialog open;
						// otherwise the comment is sent, and the dialog closes only after the
						// server reports success.
						if (TextUtils.isEmpty(content)) {
							Toast.makeText(context, getResources().getString(R.string.please_inset_content), Toast.LENGTH_SHORT).show();
						} else {
							ApiBehaviorClient.get().sendComment(getContext(), post_id+""
									, content, new KCallback.KNetCallback<List<Comment>>() {
										@Override
										public void onSuccess(List<Comment> comments) {
											commentDialog.dismiss();
											Toast.makeText(context,getResources().getString(R.string.comment_success),Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				});
			}
		}
		// Shown on every tap, including when the dialog already existed.
		commentDialog.show();
	}
}
