/*
 * Lets the user take a photo or pick a gallery image, crop it to a square and upload it as the
 * account avatar. onCreate reads the "type" extra and starts the camera or the picker, and
 * onActivityResult decodes the returned image into the crop view. The done button clips the image,
 * saves it to AVATAR_URL and posts it with the account token. onClick, the upload callback and the
 * handler share isTimeOut: a delayed MSG_TIME_OUT marks a slow upload as timed out, so a late
 * success is ignored. A failed or cancelled pick shows a toast and closes the activity.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.maiziedu.clipsquare.lib.ClipSquareImageView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.BitmapUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AvatarClipActivity extends BaseActivity {
	
	private static final String CURR_TITLE = "头像裁剪";
	
	/**
	 * Request codes passed to startActivityForResult and checked again in onActivityResult to tell
	 * a camera result from a gallery result.
	 */
	private static final int RESULT_TAKE_CAMEAR = 10;
	private static final int RESULT_TAKE_ALBUM = 11;
	//头像裁切尺寸
	private static final float AVATAR_SIZE = 220f;
	
	/**
	 * Fixed paths on external storage. The camera writes its capture to AVATAR_TEMP_URL, and each
	 * crop overwrites AVATAR_URL, which is the file that gets uploaded.
	 */
	public static final String AVATAR_CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "AvatarTemp";
	public static final String AVATAR_TEMP_URL = AVATAR_CACHE_DIR + File.separator + "avatar_temp.jpg";
	public static final String AVATAR_URL = AVATAR_CACHE_DIR + File.separator + "avatar.jpg";

	
	public static final int WHAT_UPLOAD_AVATAR_SUCCESS = 9;
	public static final int WHAT_UPLOAD_AVATAR_FAILED = 10;
	
	private ClipSquareImageView clipImageView;
	
	private Dialog uploadDialog;
	
	/**
	 * Used by onActivityResult when no usable result returns; it stays at the cancelled text
	 * unless launching the camera or gallery failed, in which case it holds that reason.
	 */
	private String dftErrorMsg = "已取消";
	
	private AccountInfo mAccount;
	
	/**
	 * Set by the MSG_TIME_OUT message and reset before each upload; while it is true, a success
	 * that arrives later is dropped instead of updating the account.
	 */
	private boolean isTimeOut = false;
	private static final int MSG_TIME_OUT = 1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case MSG_TIME_OUT:
				showToast("网络连接超时");
				isTimeOut = true;
				break;
				
			// Takes the message object's text as the new avatar value. This is skipped once a
			// timeout has fired, and the pending timeout is removed only if the account update
			// succeeds.
			case WHAT_UPLOAD_AVATAR_SUCCESS:
				uploadDialog.hide();
				if(isTimeOut){
					return;
				}
				try{			
					AccountUtil.updateAvatar(AvatarClipActivity.this, msg.obj.toString());
					showToast("上传成功");
					mHandler.removeMessages(MSG_TIME_OUT);
					finish();
				}catch(Exception ex){
					showToast("上传失败");
				}
				
				break;
				
			case WHAT_UPLOAD_AVATAR_FAILED:
				uploadDialog.hide();
				mHandler.removeMessages(MSG_TIME_OUT);
				showToast("上传失败");
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_square);

		//make sure of avatar cache dir
		File dir = new File(AVATAR_CACHE_DIR);
		// The folder must exist before the camera starts, because EXTRA_OUTPUT makes the camera
		// write its capture straight into it.
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		super.init();
		
		// The caller selects the source: TYPE_PICK_PHOTO opens the camera and TYPE_PICK_ALBUM
		// opens the gallery. Any other value, including the -1 default when the extra is absent,
		// closes the activity.
		int type = getIntent().getIntExtra("type", -1);
		if(type == ProfileDetailActivity.TYPE_PICK_PHOTO){
			//open camera
			try{				
				Intent cameraIntent = null;
				cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AVATAR_TEMP_URL)));
				startActivityForResult(cameraIntent, RESULT_TAKE_CAMEAR);
			}catch(ActivityNotFoundException ae){
				dftErrorMsg = "没有找到相机程序";
				ae.printStackTrace();
				onError(dftErrorMsg);
			}catch(Exception e){
				dftErrorMsg = "打开相机失败";
				e.printStackTrace();
				onError(dftErrorMsg);
			}
		}else if(type == ProfileDetailActivity.TYPE_PICK_ALBUM){
			//open album
			try{
				Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
				albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(albumIntent, RESULT_TAKE_ALBUM);
			}catch (Exception e) {
				dftErrorMsg = "打开相册失败";
				e.printStackTrace();
				onError(dftErrorMsg);
			}
			
		}else{
			showToast("头像裁剪[参数错误,type="+type+"]");
			finish();
		}
		
		// A missing login only shows a toast here; onClick later refuses the upload while mAccount
		// is null.
		getAccountInfo();
		
		
	}
	
	@Override
	protected void initTitlebar() {
		
	}
	
	@Override
	protected void initComponent() {
		clipImageView = (ClipSquareImageView) findViewById(R.id.img_clip_square);
		findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
		findViewById(R.id.doneBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String str = null;
		switch (v.getId()) {
		case R.id.btn_clip_cancel:
			finish();
			str = "cancel";
			break;
		case R.id.doneBtn:
			// 保存图片到本地
			// 保存图片到服务器
			Bitmap bitmap = clipImageView.clip();
			// The clip is saved before the login and network checks, so AVATAR_URL is rewritten
			// even when the upload is then refused. AVATAR_SIZE (220) is passed as the target
			// size.
			boolean saveBitmapSuccess = BitmapUtil.saveBitmap(bitmap, AVATAR_URL, AVATAR_SIZE);
			if(saveBitmapSuccess){
				if (mAccount == null) {
					showToast("请先登录");
				} else if (NetworkUtil.isConnected(this)) {
					//show upload dialog
					if(uploadDialog == null){
						initUploadDialog();
					}
					if(uploadDialog != null){						
						uploadDialog.show();
					}
					// The flag is cleared and the 10000 ms timeout is posted around the request.
					// An answer within 10 seconds cancels the timeout; a later one finds isTimeOut
					// true and is discarded.
					isTimeOut = false;
					uploadAvatar(mAccount.getToken());
					//10秒内若无回应则显示超时
					mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 10000);
				} else {
					showToast(getString(R.string.txt_network_error));
				}
			}else{
				showToast("图片保存失败");
			}
			str = "done";
			
			break;
		}
		// Receives "cancel" or "done", or null for a click on any other view.
		clickEventStatistical(str);
	}
	
	private void uploadAvatar(String token){
		
		RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
		params.addBodyParameter("method", "modifyAvatar");
		params.addBodyParameter("token", token);
		// The saved crop is sent as a multipart file part named avatar, together with the method
		// name and the token.
		params.addBodyParameter("avatar", new File(AVATAR_URL), null);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				if(isTimeOut){
					return;
				}
				
				BaseResponseEntity re = null;
				try{
					re = JSON.parseObject(result, BaseResponseEntity.class);
				}catch(Exception ex){
					showToast("头像上传失败");
					return;
				}
				// A case-insensitive "ok" in rs means success: the value from getSocial() is
				// stored as the avatar, the timeout is cancelled, and RESULT_OK is returned to the
				// caller before leaving.
				if("ok".equalsIgnoreCase(re.getRs())){
					AccountUtil.updateAvatar(AvatarClipActivity.this, re.getSocial());
					showToast("头像上传成功");
					mHandler.removeMessages(MSG_TIME_OUT);
					setResult(RESULT_OK);
					onBackPressed();
				}else{
					// String.valueOf shows a missing server message as the text null instead of
					// throwing.
					showToast(String.valueOf(re.getRsMgs()));
				}
			}
			
			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors and cancellations clear the pending timeout without checking isTimeOut,
				// so they still show a toast after a timeout.
				mHandler.removeMessages(MSG_TIME_OUT);
				showToast("头像上传失败");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mHandler.removeMessages(MSG_TIME_OUT);
				showToast("已取消上传");
			}
		});
		
		
	}
	
	/**
	 * 获取登录用户信息
	 */
	private void getAccountInfo() {
		mAccount = AccountUtil.getLoginedAccount(this);
		if(mAccount == null){
			showToast("请先登录");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An image is loaded only when RESULT_OK comes back from the matching request. Every other
		// case, including backing out of the camera or gallery, goes to onError and closes the
		// activity.
		if (requestCode == RESULT_TAKE_CAMEAR && resultCode == RESULT_OK) {
			
			try {
				// The camera was told to write to AVATAR_TEMP_URL, so the image is read from that
				// path and the returned data is not used.
				Bitmap bmp = BitmapUtil.compressFile(this, AVATAR_TEMP_URL);
				if (bmp != null) {
					clipImageView.setIniting(false);
					clipImageView.setImageBitmap(bmp);
				} else {
					onError("头像选取失败，请重试");
				}
			} catch (Exception e) {
				LogUtil.e("PandaNews/Debug", "头像选取失败", e);
				onError("头像选取失败，请重试");
			}
			
		} else if (requestCode == RESULT_TAKE_ALBUM && resultCode == RESULT_OK) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				
				try {
					Uri uri = data.getData();
					String filePath = BitmapUtil.getFilePath(this, uri);
									
					// The picker can return a video, so paths ending in .mp4, .3gp or .avi are
					// refused before decoding.
					if(filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".avi")){
						//不能是视频文件
						onError("请不要选取视频文件");
						return;
					}
					
					Bitmap bmp = BitmapUtil.compressFile(this, filePath);
					if (bmp != null) {
						clipImageView.setIniting(false);
						clipImageView.setImageBitmap(bmp);
					} else {
						onError("头像选取失败，请重试");
					}
				} catch (Exception e) {
					LogUtil.e("PandaNews/Debug", "头像选取失败", e);
					onError("头像选取失败，请重试");
				}
			} else {
				onError("头像选取失败，请重试");
			}
		} else {			
			onError(dftErrorMsg);
		}
	}
	
	/**
	 * 选取头像失败
	 * @param msg 提示信息
	 */
	private void onError(String msg){
		// Each failure ends the activity without calling setResult, so the caller gets the default
		// cancelled result.
		showToast(msg);
		finish();
	}
	
	/**
	 * 提示正在上传头像
	 */
	private void initUploadDialog() {
		showToast("正在上传...");
	}
	
	@Override
	protected void onDestroy() {
		if(uploadDialog != null){
			uploadDialog.dismiss();
		}
		super.onDestroy();
	}

}
