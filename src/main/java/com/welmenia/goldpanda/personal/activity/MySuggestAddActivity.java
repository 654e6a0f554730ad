/*
 * A form that submits new feedback, or appends text to an existing item when a feedback_id extra
 * is given. A new submission can carry up to three images. Tapping the last grid cell opens a
 * camera/gallery sheet and requests permissions. The permission callbacks start the
 * MediaSelectHelper, which fills the shared item in onActivityResult. The chosen image is then
 * compressed, and the handler gets the compressed path. Upload happens in two steps: first an
 * upload slot (url and field name) is requested, then the file is sent there, and the returned
 * view URL is added to the grid adapter. The progress dialog stays up from compression until the
 * upload succeeds or fails.
 */
package com.welmenia.goldpanda.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.Uploadidentify;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APIUploadClient;
import com.welmenia.goldpanda.net.FileUploadRes;
import com.welmenia.goldpanda.net.FileUploader;
import com.welmenia.goldpanda.personal.adapter.MySuggestAddAdapter;
import com.welmenia.goldpanda.view.ActionSheetDialog;
import com.teltezo.baselibrary.adapter.KBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.MediaItem;
import com.teltezo.baselibrary.base.MediaType;
import com.teltezo.baselibrary.helper.MediaSelectHelper;
import com.teltezo.baselibrary.utils.BitmapCompressUtil;
import com.teltezo.baselibrary.view.CustomProgressDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*意见提交页面*/

public class MySuggestAddActivity extends BaseActivity implements View.OnClickListener,
        KBaseListAdapter.OnItemClickListener<String>, TextWatcher,MySuggestAddAdapter.OnItemClickListener<String>{

    private EditText person_my_suggest_add_edittext;
    /**
     * Read from the intent extra under Feedback_Key. If it is empty or absent, commit creates new
     * feedback; otherwise it appends to that feedback.
     */
    private String feedback_id;
    private TextView commit;
    private MySuggestAddAdapter mySuggestAddAdapter;
    private GridView gridview;
    //上传图片需要
    private MediaSelectHelper mMediaSelHelper;

    public static final String Feedback_Key="feedback_id";
    /**
     * Shared between the selection steps: take or pick replaces it, and the helper's
     * onActivityResult fills in its type and path.
     */
    private MediaItem item=new MediaItem();
    /**
     * Shown while an image is compressed and uploaded, and dismissed by the upload callbacks or
     * onDestroy.
     */
    private CustomProgressDialog progressDialog;
    //选择的图片路径
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_suggest_add);

        initToolBar();
        setMTitle(getString(R.string.publish_suggest));
        initView();
    }

    private void initView() {
        feedback_id=getIntent().getStringExtra(Feedback_Key);
        person_my_suggest_add_edittext = (EditText) findViewById(R.id.person_my_suggest_add_edittext);
        gridview= (GridView) findViewById(R.id.person_my_suggest_add_gridview);
        commit= (TextView) findViewById(R.id.person_my_suggest_add_commit);

        // Starts empty. Each successful upload appends its view URL, and that list is what the
        // new-feedback request sends.
        mySuggestAddAdapter=new MySuggestAddAdapter(getActivity(),new ArrayList<String>());
        gridview.setAdapter(mySuggestAddAdapter);

        mySuggestAddAdapter.setOnItemClickListener(this);
        commit.setOnClickListener(this);

        mMediaSelHelper=new MediaSelectHelper();
        // The helper is attached to this activity before any take or pick call, and its results
        // come back through this activity's onActivityResult.
        mMediaSelHelper.attach(this);

        progressDialog=new CustomProgressDialog(this,getString(R.string.editing_wait));

        // The listener only recolours the commit button; it does not block commit. The empty check
        // in onClick does that.
        person_my_suggest_add_edittext.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //提交新意见，或对已有反馈追加内容
            case R.id.person_my_suggest_add_commit:
                String content = person_my_suggest_add_edittext.getText().toString();
                // Empty text stops the submission with a prompt, whatever images have been
                // uploaded.
                if(TextUtils.isEmpty(content)){
                    showToast(getString(R.string.please_insert_suggest));
                    return;
                }

                // Only the new-feedback request sends the uploaded image URLs; the append request
                // sends just the text.
                if (TextUtils.isEmpty(feedback_id)){
                    APIClient.get().addFeedback(getActivity(), content,
                            mySuggestAddAdapter.getList(), new KCallback.KNetCallback<Void>() {

                                @Override
                                public void onSuccess(Void aVoid) {
                                    showToast(getString(R.string.suggest_success));

                                    // The screen closes only on success, so the entered text stays
                                    // if a request fails.
                                    finish();
                                }

                            });

                }else {
                    APIClient.get().reportFeedbackDetail(getActivity(), feedback_id, content, new KCallback.KNetCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            showToast(getString(R.string.suggest_success));

                            finish();
                        }
                    });
                }

                break;

        }
    }

    @Override
    public void onItemClick(String url, View view, int position) {
        // Only the last grid cell opens the picker; taps on other cells do nothing here.
        if(position==mySuggestAddAdapter.getCount()-1){//图像选择
            // Caps the images at 3: with 3 URLs already in the list a toast is shown and no sheet
            // opens.
            if(mySuggestAddAdapter.getList().size()>=3){
                showToast(getString(R.string.most_upload_3));
            }else {
                // The camera item asks for storage and camera under code 100, and the gallery item
                // asks for storage under code 101. The codes select the annotated callbacks at the
                // end of the class.
                new ActionSheetDialog(this).builder().setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.take_photo),
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //照相
                                        AndPermission.with(MySuggestAddActivity.this)
                                                .requestCode(100)
                                                .permission(Permission.STORAGE , Permission.CAMERA)
                                                .rationale(new RationaleListener() {
                                                    @Override
                                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                                        AndPermission.rationaleDialog(MySuggestAddActivity.this, rationale).show();
                                                    }
                                                })
                                                .callback(MySuggestAddActivity.this)
                                                .start();
                                    }
                                })
                        .addSheetItem(getString(R.string.pick_photo),
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //选择
                                        AndPermission.with(MySuggestAddActivity.this)
                                                .requestCode(101)
                                                .permission(Permission.STORAGE)
                                                .rationale(new RationaleListener() {
                                                    @Override
                                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                                        AndPermission.rationaleDialog(MySuggestAddActivity.this, rationale).show();
                                                    }
                                                })
                                                .callback(MySuggestAddActivity.this)
                                                .start();
                                    }
                                })
                        .show();
                // Runs right after the sheet is shown, before any choice is made, and marks the
                // current item as an image.
                item.mMediaType = MediaType.MT_IMAGE;
            }
        }
    }

    //此处选择过后返回请求的图片路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are processed, but super runs for every result.
        if (resultCode== Activity.RESULT_OK){
            mMediaSelHelper.onActivityResult(requestCode,resultCode,data,item);
            // Only image results start the compress-and-upload chain.
            if (item != null && item.mMediaType ==MediaType.MT_IMAGE) {
                mImgPath = item.mMediaPath;
                Log.e(TAG, "选择图片路径" + mImgPath);
                progressDialog.show();
                // Compression runs with the 300L argument and reports back through
                // mBitCompressHandler. The dialog shown just before stays up until the upload
                // ends.
                BitmapCompressUtil.get().compressImgFile(this,mImgPath,300L,mBitCompressHandler);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the screen is destroyed while an upload is still running.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    //因为图片要压缩 所以回调
    private Handler mBitCompressHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only the compression-finished message is handled, and its obj carries the compressed
            // file's path.
            if(message.what==BitmapCompressUtil.MSG_COMPRESSED) {
                String filePath = (String) message.obj;
                Log.e(TAG, "压缩后路径" + mImgPath);
                //压缩之后进行图片上传
                uploadFile(filePath);
            }
            // Returning false lets the Handler's own handleMessage see the message as well.
            return false;
        }
    });

    //上传图片
    private void uploadFile(final String filePath) {

        //因为要先请求上传地址
        APIUploadClient.get().getUploadidentifyCode(getActivity(), "image",
                (new File(filePath)).length() + "", new KCallback.KNetCallback<Uploadidentify>() {

                    // The first response gives the form field name and the upload URL that the
                    // second request posts the file to. It was requested with type "image" and the
                    // file size in bytes as a string.
                    @Override
                    public void onSuccess(Uploadidentify uploadidentify) {

                        String field_name = uploadidentify.getField_name();
                        String upload_url = uploadidentify.getUpload_url();

                        FileUploader.get().upload(getActivity(), upload_url, filePath,
                                field_name, new KCallback.KNetCallback<FileUploadRes>() {
                                    @Override
                                    public void onSuccess(FileUploadRes fileUploadRes) {
                                          String view_url=fileUploadRes.getView_url();//此处应该添加对应上传等陈宫之后的数据
                                          // Each successful upload adds one URL, which moves the
                                          // list toward the 3-image cap.
                                          mySuggestAddAdapter.add(view_url);
                                          progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(KBaseException e) {
                                        // A failure at either step shows the error and dismisses
                                        // the dialog, leaving the adapter unchanged.
                                        showToast("上传失败" + e.getMessage());
                                        progressDialog.dismiss();
                                    }

                                });
                    }

                    @Override
                    public void onError(KBaseException e) {
                        showToast("上传失败" + e.getMessage());
                        progressDialog.dismiss();
                    }

                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
         // The commit button gets the "ok" background only while the text is non-empty.
         String s=editable.toString();
        if (!TextUtils.isEmpty(s)){
            commit.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
        }else {
            commit.setBackgroundResource(R.drawable.bg_shape_btn_login);
        }
    }

    /**
     * Code 100 is the camera request from the sheet. take returns the MediaItem that
     * onActivityResult later fills.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        item=mMediaSelHelper.take(MediaType.MT_IMAGE);
    }

    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
        // A denied camera or storage permission shows a toast, and nothing is opened.
        showToast(getString(R.string.not_get_permission));
    }

    /**
     * Code 101 is the gallery request from the sheet, and pick replaces item in the same way.
     */
    @PermissionYes(101)
    private void getPermissionYe(List<String> grantedPermissions) {
        item=mMediaSelHelper.pick(MediaType.MT_IMAGE);
    }

    @PermissionNo(101)
    private void getPermissionN(List<String> deniedPermissions) {
        // A denied storage permission leaves the form unchanged.
        showToast(getString(R.string.not_get_permission));
    }


}
