package com.welmenia.goldpanda.utils.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.welmenia.goldpanda.http.response.VersionResponseEntity;
import com.welmenia.goldpanda.service.UpdataService;

/**
 * 版本更新: when the server's version is newer than the app's, a dialog offers the update. A
 * forced update has no "later" button and cannot be cancelled. "Update" downloads the apk through
 * UpdataService, which needs the storage permission; without it the action hears
 * onUploadFailed() and the download starts once notifyPermission(true) arrives.
 */
public class UpdateManager {

	public interface OnDialogAction {
		void onPositiveButtonClick();

		void OnNegativeButtonClick();

		void onUploadFailed();
	}

	private Activity mActivity;
	private VersionResponseEntity.Version mVersion;
	private OnDialogAction mAction;
	private boolean hasPermission;
	private boolean waitPermission;

	public UpdateManager(Activity activity, VersionResponseEntity.Version version) {
		this.mActivity = activity;
		this.mVersion = version;
		hasPermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public void setAction(OnDialogAction action) {
		this.mAction = action;
	}

	/**
	 * @return the dialog shown, or null when the app is up to date
	 */
	public Dialog checkUpdate(int currentVersion, int newVersion, boolean force, String description) {
		if (newVersion <= currentVersion || mActivity.isFinishing()) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle(force ? "发现新版本(必须更新)" : "发现新版本")
				.setMessage(TextUtils.isEmpty(description) ? "有新版本可以更新" : description)
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mAction != null) {
							mAction.onPositiveButtonClick();
						}
						if (hasPermission) {
							download();
						} else {
							waitPermission = true;
							if (mAction != null) {
								mAction.onUploadFailed();
							}
						}
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mAction != null) {
						mAction.OnNegativeButtonClick();
					}
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/** the answer to the storage permission request */
	public void notifyPermission(boolean granted) {
		hasPermission = granted;
		if (granted && waitPermission) {
			waitPermission = false;
			download();
		}
	}

	private void download() {
		if (mVersion == null || TextUtils.isEmpty(mVersion.getUrl())) {
			return;
		}
		Intent intent = new Intent(mActivity, UpdataService.class);
		intent.putExtra("url", mVersion.getUrl());
		intent.putExtra("filename", "pandanews" + mVersion.getVersion_number() + ".apk");
		mActivity.startService(intent);
	}
}
