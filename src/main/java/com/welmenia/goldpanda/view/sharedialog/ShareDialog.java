/*
 * A bottom dialog offers share targets: WeChat, WeChat Moments, Weibo, QQ and QZone. It also has
 * collect, night and cancel buttons, plus a "more" row that can be shown or hidden. The caller
 * sets the post id and business type, then opens the dialog with showShare or showMore. A platform
 * tap stores the platform name, asks the server for the share link, image and text, and closes the
 * dialog. When the server answers, the share goes to the shared Share instance with this dialog as
 * its listener. That listener's success, cancel and failure callbacks report the result back to
 * the server. The report uses the share_id from that answer and the stored platform name.
 */
package com.welmenia.goldpanda.view.sharedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.ShareRequestBean;
import com.welmenia.goldpanda.net.APIClient;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.share.Share;
import com.teltezo.share.ShareListener;

/**
 * Activity:com.welmenia.goldpanda.view.sharedialog
 * Details:自定义分享dialog控件
 * <p>
 */

public class ShareDialog extends Dialog implements ShareListener{
    public static final String TAG = "ShareDialog";
    private Context context;

    /**
     * These views are hidden by showShare and shown by showMore; nothing else changes them.
     */
    private View more;
    private View line;

    private String post_id;

    private String busi_type;

    /**
     * Set only when a share request succeeds. shareReport sends it, so a report relies on the
     * share request having returned first.
     */
    private String share_id;

    /**
     * Recorded when a platform is tapped, so a later result callback can report which platform it
     * came from. A second tap before that report overwrites it.
     */
    private String platformName;

    public ShareDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View commentLayout = LayoutInflater.from(context).inflate(R.layout.custom_share_dialog, null);
        final Drawable background = commentLayout.getBackground();
        // An alpha of 255 out of 255 makes the layout's background fully opaque.
        background.setAlpha(255);
        setContentView(commentLayout);

        Window window = getWindow();
        // Bottom gravity plus full width and wrapped height makes the dialog sit along the bottom
        // edge of the screen as a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        commentLayout.findViewById(R.id.custom_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Wechat.NAME);

            }
        });
        commentLayout.findViewById(R.id.custom_share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(WechatMoments.NAME);
            }
        });
        commentLayout.findViewById(R.id.custom_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SinaWeibo.NAME);
            }
        });
        commentLayout.findViewById(R.id.custom_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QQ.NAME);
            }
        });
        commentLayout.findViewById(R.id.custom_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QZone.NAME);
            }
        });

        commentLayout.findViewById(R.id.custom_share_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        commentLayout.findViewById(R.id.custom_share_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"夜间",Toast.LENGTH_SHORT).show();
            }
        });

        more = commentLayout.findViewById(R.id.custom_share_more);
        line = commentLayout.findViewById(R.id.custom_share_line);

        setCanceledOnTouchOutside(true);
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The menu key closes the dialog too. Returning false leaves the key event to
                // default handling, so the back key still cancels as usual.
                if(keyCode == KeyEvent.KEYCODE_MENU){
                    dialog.dismiss();
                }
                return false;
            }
        });

        commentLayout.findViewById(R.id.custom_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * This must be called before any platform tap, because share sends both values to the server.
     */
    public void setPost_id(String post_id, String busi_type) {
        this.post_id = post_id;
        this.busi_type = busi_type;
    }

    private void share(final String platform) {
        this.platformName = platform;
        // The share starts only after this request succeeds. No onError is given here, so a failed
        // request leads to no share and no report.
        APIClient.get().shareRequest(context, busi_type, post_id, new KCallback.KNetCallback<ShareRequestBean>() {
            @Override
            public void onSuccess(ShareRequestBean shareRequestBean) {
                share_id = shareRequestBean.getShare_id();
                String share_image_url = shareRequestBean.getShare_image_url();
                String share_url = shareRequestBean.getShare_url();
                String share_text = shareRequestBean.getShare_text();
                // The platform share starts only after the server returns the link, image and
                // text. Its result comes back through this dialog's OnSuccess, OnCancel and OnFailure.
                Share.Instance.setListener(ShareDialog.this);
                Share.Instance.doShare(context, platform, share_image_url, share_url, share_text);
            }
        });
        // dismiss runs as soon as the request is sent, not when it returns. The callback above
        // still runs later, using this object's fields and stored context.
        dismiss();

    }



    /**
     * Same dialog with the "more" row and its divider line hidden.
     */
    public void showShare() {
        more.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        show();
    }

    /**
     * Same dialog with the "more" row and its divider line shown.
     */
    public void showMore() {
        more.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        show();
    }

    @Override
    public void OnSuccess() {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        Log.e(TAG, "分享成功");
        // A finished share is reported as "1".
        shareReport("1");
    }

    @Override
    public void OnCancel() {
        // A cancelled share is reported as "0", the same value as a failure, so the report cannot
        // tell the two apart.
        shareReport("0");
        Log.e(TAG, "分享取消");
    }
    @Override
    public void OnFailure() {
        shareReport("0");
        Log.e(TAG, "分享失败");
    }

    private void shareReport(String result) {
        // The report carries the result code, the share_id from the last share request and the
        // last platform tapped. The response is only logged.
        APIClient.get().shareReport(context, result, share_id, platformName, new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e(TAG, "上传分享报告成功");
            }
        });
    }

}
