/*
 * Lets a logged-in user change their nickname and avatar, and opens the phone-binding and
 * other-account-binding screens. The avatar flow is a chain of steps. A bottom action sheet offers
 * camera or gallery. AndPermission asks for permissions and reports back through the annotated
 * methods for request code 100 or 101. MediaSelectHelper launches capture or picking,
 * onActivityResult compresses the chosen image, and the handler uploads the compressed file.
 * Finally editUserIndo saves the returned URL. Nickname edits go through the bottom dialog from
 * getCommnetView and then modifyNike. Both flows write into the shared user from APPInit, which
 * onResume reads back.
 */
package com.welmenia.goldpanda.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.Uploadidentify;
import com.welmenia.goldpanda.net.APIUploadClient;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.net.FileUploadRes;
import com.welmenia.goldpanda.net.FileUploader;
import com.welmenia.goldpanda.view.ActionSheetDialog;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.MediaItem;
import com.teltezo.baselibrary.base.MediaType;
import com.teltezo.baselibrary.helper.MediaSelectHelper;
import com.teltezo.baselibrary.utils.BitmapCompressUtil;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.view.CustomProgressDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linear_main;
    private RelativeLayout linear_avatar;
    private LinearLayout linear_nickname;
    private ImageView user_avatar;
    private TextView user_nick_name;
    /**
     * Captured in initView from the layout's text, before onResume fills in the user's nickname.
     */
    private String old_nickname = "";
    private LinearLayout linear_bind_phone;
    private TextView user_bind_phone;
    private LinearLayout linear_bind_other;

    /**
     * Re-reads the cached user on every resume, so values changed while this screen was hidden are
     * shown again on return; nothing is refreshed when the user is not logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();



        if (APPInit.get().isLogin()) {
            user_nick_name.setText(APPInit.get().getUser().getNickname());
            KPicassoUtils.get().displayAvatarImage(APPInit.get().getUser().getHeadimg(), user_avatar);


            // Only the exact string "1" counts as bound; any other value, including null, falls to
            // the bind prompt.
            if (TextUtils.equals(APPInit.get().getUser().getIs_verify_phone(), "1")) {
                //手机号已绑定

                user_bind_phone.setText(R.string.hasBind);
                // The colour is set only in the bound branch; the else branch changes text alone,
                // so it keeps whatever colour the view already had.
                user_bind_phone.setTextColor(getResources().getColor(R.color.person_msg_title_txt_color));

            } else {
                user_bind_phone.setText(R.string.bingPhone);
            }
        }

    }
    /**
     * The nickname dialog is kept in a field so its confirm callback can cancel it and onDestroy
     * can dismiss it.
     */
    private Dialog commentDialog;
    private MediaSelectHelper mMediaSelHelper;
    /**
     * Receives the selected media: take or pick replace it in the permission callbacks, and the
     * helper fills it in onActivityResult.
     */
    private MediaItem item = new MediaItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_user_edit);
        mMediaSelHelper = new MediaSelectHelper();
        // The helper must be attached before take or pick can launch anything, and those calls
        // only happen after a user tap.
        mMediaSelHelper.attach(this);
        initView();

    }

    private void initView() {
        initToolBar();
        setMTitle(getString(R.string.basic_data));

        user_avatar = (ImageView) findViewById(R.id.user_avatar);
        user_nick_name = (TextView) findViewById(R.id.user_nick_name);
        linear_avatar = (RelativeLayout) findViewById(R.id.linear_avatar);
        linear_nickname = (LinearLayout) findViewById(R.id.linear_nickname);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        linear_bind_phone = (LinearLayout) findViewById(R.id.linear_bind_phone);
        user_bind_phone = (TextView) findViewById(R.id.user_bind_phone);
        linear_bind_other = (LinearLayout) findViewById(R.id.linear_bind_other);

        linear_main.setOnClickListener(this);
        linear_nickname.setOnClickListener(this);
        linear_avatar.setOnClickListener(this);
        linear_bind_phone.setOnClickListener(this);
        linear_bind_other.setOnClickListener(this);


        //default content
        old_nickname = user_nick_name.getText().toString();

        // Shown when compression starts and dismissed at each end point of the upload chain,
        // whether it succeeds or fails.
        progressDialog = new CustomProgressDialog(this, getString(R.string.editing_wait));
    }

    private String mImgPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are not forwarded, so the helper only fills item after a real capture
        // or pick. Only image results start compression, whose result arrives on
        // mBitCompressHandler. super is called in every case.
        if (resultCode == RESULT_OK) {
            mMediaSelHelper.onActivityResult(requestCode, resultCode, data, item);
            // 3 = 图片类型
            if (item != null && item.mMediaType == MediaType.MT_IMAGE) {
                mImgPath = item.mMediaPath;
                Log.e(TAG, "选择图片路径" + mImgPath);
                progressDialog.show();
                BitmapCompressUtil.get().compressImgFile(this, mImgPath, 300L, mBitCompressHandler);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each sheet item starts a permission request. Because callback is given this
            // activity, AndPermission reports the outcome to the annotated methods whose code
            // matches.
            case R.id.linear_avatar:
                //修改头像

                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // Taking a photo needs both storage and camera, under
                                        // request code 100.
                                        AndPermission.with(EditUserInfoActivity.this)
                                                .requestCode(100).permission(Permission.STORAGE,
                                                Permission.CAMERA)
                                                .rationale(new RationaleListener() {
                                                    @Override
                                                    public void showRequestPermissionRationale(int
                                                                                                       requestCode, Rationale rationale) {
                                                        // Shows AndPermission's stock rationale dialog, from
                                                        // which the user can resume or cancel the request.
                                                        AndPermission.rationaleDialog
                                                                (EditUserInfoActivity.this, rationale).show();
                                                    }
                                                }).callback(EditUserInfoActivity.this).start();

                                    }
                                })
                        .addSheetItem(getString(R.string.pick_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Picking from the gallery needs storage only, under request code
                                // 101.
                                AndPermission.with(EditUserInfoActivity.this).requestCode(101)
                                        .permission(Permission.STORAGE).rationale
                                        (new RationaleListener() {
                                            @Override
                                            public void showRequestPermissionRationale(int
                                                                                               requestCode, Rationale rationale) {
                                                AndPermission.rationaleDialog
                                                        (EditUserInfoActivity.this, rationale)
                                                        .show();
                                            }
                                        }).callback(EditUserInfoActivity.this).start();
                            }
                        }).show();



                // Runs as soon as the sheet is shown, before any choice; take or pick later
                // replace item with the instance the helper returns.
                item.mMediaType = MediaType.MT_IMAGE;
                break;
            case R.id.linear_nickname:
                // "nike" is the only type the dialog callback acts on.
                showEditDialog("nike");
                break;
            case R.id.linear_bind_phone:
                //已经绑定过手机啦
                if (TextUtils.equals(APPInit.get().getUser().getIs_verify_phone(), "1")) {
                    showToast(getString(R.string.has_bind_phone));
                } else {
                    Intent intent = new Intent(getActivity(), UserSMSCodeActivity.class);
                    intent.putExtra("action", "bind");
                    startActivity(intent);
                }
                break;
            case R.id.linear_bind_other:
                Intent intent = new Intent(getActivity(), BindOtherActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs when both permissions for code 100 are granted; it launches the camera and keeps the
     * helper's item for onActivityResult.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        // 申请成功。
        item = mMediaSelHelper.take(MediaType.MT_IMAGE);
    }

    /**
     * If camera permission is refused, the avatar flow stops here with a toast.
     */
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
        // 申请失败。
        showToast(getString(R.string.not_get_permission));
    }

    /**
     * Runs when storage is granted for code 101; it opens the gallery picker.
     */
    @PermissionYes(101)
    private void getPermissionYe(List<String> grantedPermissions) {
        // 申请成功。
        item = mMediaSelHelper.pick(MediaType.MT_IMAGE);
    }

    /**
     * If storage permission is refused for the gallery, the flow ends with a toast.
     */
    @PermissionNo(101)
    private void getPermissionN(List<String> deniedPermissions) {
        // 申请失败。
        showToast(getString(R.string.not_get_permission));
    }


    /**
     * 显示修改昵称的输入框
     */
    private void showEditDialog(final String type) {
        // On confirm, the text is trimmed first, so input of only spaces counts as empty: the
        // dialog stays open and a toast asks for a nickname. Non-empty text closes the dialog and
        // is sent.
        commentDialog = getCommnetView(getActivity(), new KCallback.EmptyKCallback<EditText>() {
            @Override
            public void onSuccess(EditText editText) {
                String commentStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(commentStr)) {
                    if (TextUtils.equals(type, "nike")) {
                        showToast(getString(R.string.please_nike));
                    }
                } else {
                    if (commentDialog != null && commentDialog.isShowing()) {
                        commentDialog.cancel();
                    }

                    if (TextUtils.equals(type, "nike")) {

                        modifyNike(commentStr);

                    }
                }
            }
        });
        commentDialog.show();
    }

    private void modifyNike(final String nikeName) {
        // Sends the nickname with an empty avatar argument (editUserIndo does the reverse). On
        // success, the view and the cached user are both updated so onResume keeps showing the new
        // name.
        APIUserClient.get().editUserInfo(this, nikeName, "", new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                showToast(getString(R.string.edit_success));
                user_nick_name.setText(nikeName);
                APPInit.get().getUser().setNickname(nikeName);

            }

            @Override
            public void onError(KBaseException ex) {

                showToast(getString(R.string.edit_fail) + ex.getMessage());
            }
        });
    }

    /**
     * 创建底部输入对话框
     */
    public static Dialog getCommnetView(final Context context, final KCallback<EditText>
            call) {
        // Static and free of activity state; the caller shows and dismisses the dialog. The layout
        // is inflated with no parent, so its width comes from the window settings below.
        View commentLayout = LayoutInflater.from(context).inflate(R.layout
                .layout_input_edit_nike, null);
        // An alpha of 255 makes the content background fully opaque.
        commentLayout.findViewById(R.id.contentLayout).getBackground().setAlpha(255);
        final EditText commentET = (EditText) commentLayout.findViewById(R.id
                .commentET);
        TextView commentBtn = (TextView) commentLayout.findViewById(R.id.commentBtn);
        // The button only passes the EditText to the callback; validation and closing are left to
        // the caller.
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onSuccess(commentET);
            }
        });
        final Dialog commentDialog = new Dialog(context, R.style.CommentInputDialog);
        commentDialog.setContentView(commentLayout);
        //点击外部Dialog消失
        commentDialog.setCanceledOnTouchOutside(true);
        //添加键盘事件回调
        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The menu key closes the dialog, and returning false lets every key, including
                // that one, continue through normal dialog handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // Bottom gravity with full width and wrapped height makes the dialog sit like an input bar
        // above the keyboard.
        Window window = commentDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        return commentDialog;
    }

    private CustomProgressDialog progressDialog;

    /**
     * Created during field initialisation on the main thread, so compression results are handled
     * on the UI thread. Only MSG_COMPRESSED messages lead to an upload.
     */
    private Handler mBitCompressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {


            // 100 = 压缩成功
            if (msg.what == BitmapCompressUtil.MSG_COMPRESSED) {
                // msg.obj carries the compressed file's path, and that file is uploaded; mImgPath
                // still holds the original selection.
                String filePath = (String) msg.obj;
                Log.e(TAG, "压缩后路径" + mImgPath);
                uploadAvatar(filePath);
            }

            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Dismisses both dialogs so no dialog window outlives the activity.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Uploading takes two requests. The first sends the file size in bytes as a string (a
     * 204800-byte file sends "204800"; a missing file reports "0") and receives an upload URL and
     * a form field name. FileUploader then posts the file under that field, and its view URL goes
     * to editUserIndo. The progress dialog stays up across all steps.
     */
    private void uploadAvatar(final String filePath) {
        //图片上传到图片服务器
        APIUploadClient.get().getUploadidentifyCode(this, "image",
                "" + new File(filePath).length(), new KCallback.KNetCallback<Uploadidentify>() {
                    @Override
                    public void onSuccess(Uploadidentify uploadidentify) {

                        final String field_name = uploadidentify.getField_name();
                        final String upload_url = uploadidentify.getUpload_url();


                        FileUploader.get().upload(EditUserInfoActivity.this,upload_url,filePath,field_name, new KCallback.KNetCallback<FileUploadRes>() {
                            @Override
                            public void onSuccess(FileUploadRes fileUploadRes) {
                                editUserIndo(fileUploadRes.getView_url());
                            }

                            @
                                    Override
                            public void onError(KBaseException ex) {

                                // An upload failure shows the message and closes the progress
                                // dialog.
                                showToast(getString(R.string.upload_fail) + ex.getMessage());

                                progressDialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onError(KBaseException ex) {
                        // A failure to get the upload details only closes the progress dialog,
                        // with no toast.
                        progressDialog.dismiss();
                    }
                });

    }


    /**
     * 提交修改
     */
    private void editUserIndo(final String headImg) {
        // Sends an empty nickname with the new image URL. On success, the cached user is updated
        // first and then the avatar is redrawn from that cached value. Either outcome closes the
        // progress dialog that was opened when compression began.
        APIUserClient.get().editUserInfo(this, "", headImg, new KCallback.KNetCallback<Void>
                () {
            @Override
            public void onSuccess(Void aVoid) {

                showToast(getString(R.string.edit_success));
                progressDialog.dismiss();
                APPInit.get().getUser().setHeadimg(headImg);
                KPicassoUtils.get().displayAvatarImage(APPInit.get().getUser().getHeadimg(), user_avatar);

            }

            @Override
            public void onError(KBaseException ex) {
                progressDialog.dismiss();
                showToast(getString(R.string.edit_fail) + ex.getMessage());
            }
        });

    }
}
