/*
 * Base for the app's activities: it registers each one with EventBus and tracks whether it is in
 * the foreground, so most bus handlers act only in the resumed screen. Toolbar helpers all
 * delegate to a KToolBarHelper made by initToolBar, which a subclass must call before any toolbar
 * getter. A second group serves screens that build themselves through init(), which looks up an
 * empty view and then runs the initComponent and initTitlebar hooks. Shared utilities cover
 * toasts, the soft keyboard, analytics events, pull-to-refresh timestamps, avatar loading and
 * dialog sizing.
 */
package com.welmenia.goldpanda.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.activity.ImageDetailBrowserActivity;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.bean.PageContentImageBean;
import com.welmenia.goldpanda.bean.ViewImageEvent;
import com.welmenia.goldpanda.live.activity.LivePlayActivity;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.welmenia.goldpanda.personal.activity.UserSMSCodeActivity;
import com.welmenia.goldpanda.util.PreferencesUtils;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.PullRefreshUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KErrorCode;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.BannerClickEvent;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.bean.event.NightChangeEvent;
import com.teltezo.baselibrary.bean.event.ShowBindDialogEvent;
import com.teltezo.baselibrary.helper.KToolBarHelper;
import com.teltezo.baselibrary.utils.KUIUtils;
import com.teltezo.baselibrary.view.BannerView.BannerInfo;
import com.teltezo.baselibrary.view.CustomeDialog;
import com.teltezo.baselibrary.view.ErrorDilaog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();

    private KToolBarHelper toolBarUtils;
    private Dialog shareDialog;

    /**
     * True only between onResume and onPause; the bus handlers check it so that, with several
     * activities alive, only the visible one reacts.
     */
    private boolean mIsActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferencesUtils.getBoolean(BaseActivity.this, PreferencesUtils.IS_NIGHT, false);

        // Registering makes the onEventMainThread methods below receive posted events on the main
        // thread; the matching unregister in onDestroy stops a finished activity from still being
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (shareDialog != null) {
            // Dismissing before the window goes away keeps a showing dialog from outliving its
            // activity.
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setToolBarHide() {
        // Needs a view with id toolbar in the current layout; without one, this throws a
        // NullPointerException.
        findViewById(R.id.toolbar).setVisibility(View.GONE);
    }

    public void setToolBarActionButtonGone() {
        // Like every toolbar accessor here, these getters dereference toolBarUtils, so initToolBar
        // must already have run.
        KUIUtils.viewGone(getToolbarLike());
        KUIUtils.viewGone(getToolbarShare());
        KUIUtils.viewGone(getToolbarSpinner());
    }

    public void setToolBarActionButtonVisible() {
        KUIUtils.viewVisible(getToolbarLike());
        KUIUtils.viewVisible(getToolbarShare());
        KUIUtils.viewVisible(getToolbarSpinner());
    }

    public void setToolBarActionButtonVisible2() {
        // Shows like and share but leaves the spinner as it is.
        KUIUtils.viewVisible(getToolbarLike());
        KUIUtils.viewVisible(getToolbarShare());
    }

    /**
     * Searches inside the given view instead of the activity's content view.
     */
    public View findViewById(@NonNull View view, @IdRes int resId) {
        return KUIUtils.findViewById(view, resId);
    }

    public ActionBar getBaseActionBar() {
        // Throws instead of returning null when the theme and layout set up no support action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new AndroidRuntimeException("getSupportActionBar is null");
        }
        return actionBar;
    }

    /**
     * 初始化toolbar
     */
    public void initToolBar() {
        // getActivity returns this activity, so the helper wraps the current screen.
        toolBarUtils = initToolBar((AppCompatActivity) getActivity());
    }

    public KToolBarHelper initToolBar(AppCompatActivity appCompatActivity) {
        // A null activity yields a null helper rather than an exception.
        if (appCompatActivity == null) {
            return null;
        }

        return new KToolBarHelper(appCompatActivity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow finishes the screen and consumes the event; every other item goes to
            // the default handling.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 如果有toolbar自定义设置标题
     *
     * @param title
     */
    public void setMTitle(String title) {
        // Silently ignored when the toolbar has no title view or the title is null.
        if (getToolbarTitle() != null && title != null) {
            getToolbarTitle().setText(title);
        }
    }

    /**
     * 设置右边title
     *
     * @param title
     */
    public void setRightTitle(String title) {
        setRightTitle(title, null);
    }

    /**
     * 设置右边title
     *
     * @param title
     */
    public void setRightTitle(String title, View.OnClickListener onClickListener) {
        // The right-hand text becomes visible only when a title is given; the listener is optional
        // and a null one leaves any earlier listener in place.
        if (getToolbar_right_txt() != null && title != null) {
            getToolbar_right_txt().setText(title);
            if (onClickListener != null) {
                getToolbar_right_txt().setOnClickListener(onClickListener);
            }
            getToolbar_right_txt().setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取标题。包括toolbar
     *
     * @return
     */
    public String getMTitle() {
        // Returns an empty string when there is no title view.
        return getToolbarTitle() != null ? getToolbarTitle().getText().toString() : "";
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Copies a title set through the platform into the custom toolbar title, but only when the
        // toolbar is set up, its title is still empty and visible, and the new title is not empty.
        // A title already set with setMTitle is therefore not overwritten.
        if (toolBarUtils != null && TextUtils.isEmpty(getMTitle()) && !TextUtils.isEmpty(title)
                && KUIUtils.isVisible(getToolbarTitle())) {
            setMTitle(title.toString());
        }
    }

    public KToolBarHelper getToolBarUtils() {
        return toolBarUtils;
    }

    public Toolbar getToolbar() {
        // These getters throw a NullPointerException before initToolBar has run.
        return toolBarUtils.getToolbar();
    }

    public TextView getToolbarTitle() {
        return toolBarUtils.getToolbarTitle();
    }

    public TextView getToolbar_right_txt() {
        return toolBarUtils.getToolbarRightText();
    }

    public Spinner getToolbarSpinner() {
        return toolBarUtils.getToolbarSpinner();
    }

    public View getToolbarLike() {
        return toolBarUtils.getToolbarLike();
    }

    public View getToolbarShare() {
        return toolBarUtils.getToolbarShare();
    }

    public View getToolbarMore() {
        return toolBarUtils.getToolbarMore();
    }

    public void setToolbarMoreClickListenr(View.OnClickListener listenr) {
        // Making the button visible here means callers only need to pass a listener.
        getToolbarMore().setVisibility(View.VISIBLE);
        getToolbarMore().setOnClickListener(listenr);
    }

    public View getToolbarLeft() {
        return toolBarUtils.getToolbarLeft();
    }

    public void setBcakGone() {
        // Does nothing before initToolBar.
        if (getToolBarUtils() != null) {
            toolBarUtils.setBcakGone(this);
        }

    }

    /**
     * Returns this activity, so code that takes an Activity can call the same method here and in
     * helpers.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * 设置toolbar样式
     *
     * @param shareResId          分享资源ID
     * @param likeResId           like资源Id
     * @param backResId           返回按钮图标资源ID
     * @param toolbarTitleColorId 标题颜色
     * @param toolbarBgResId      toolbar背景图资源id
     */
    public void setToolbarStyle(int shareResId, int likeResId, int backResId, int toolbarTitleColorId, int toolbarBgResId) {
        ((ImageButton) toolBarUtils.getToolbarShare()).setImageResource(shareResId);
        ((ImageButton) toolBarUtils.getToolbarLike()).setImageResource(likeResId);
        // The share and like views are cast to ImageButton above, so a helper that supplies other
        // view types makes this method throw.
        toolBarUtils.getToolbarTitle().setTextColor(getResources().getColor(toolbarTitleColorId));
        toolBarUtils.getToolbar().setBackgroundResource(toolbarBgResId);
        ActionBar ab = getBaseActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(backResId);
        }
    }

    /**
     * Only the resumed activity handles the error, so one dialog appears. An expired token gets a
     * dialog whose positive button opens the login screen; any other error code goes to the
     * generic error dialog.
     */
    public void onEventMainThread(KBaseException exception) {
        if (mIsActive) {
            if (exception.getCode() == KErrorCode.ERROR_USER_TOKEN_EXP) {
                CustomeDialog.createDialogByType(this, 3, "", "登陆已过期，请重新登陆", new CustomeDialog.DialogCallBack() {
                    @Override
                    public void dialogToDo(int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent loginIntent = new Intent(getApplicationContext(), UserLoginActivity.class);
                            startActivity(loginIntent);
                        }
                    }
                });
            } else {
                ErrorDilaog.showErrorDiloag(this, exception);
            }

        }
    }
   /**
    * Chooses the action from the type of the banner's tag: a media item opens its detail page and
    * a live item opens the live player. A page image has only a busi_id, so its news item is
    * fetched first and then opened. An empty id, a failed fetch or a tag of any other type opens
    * nothing.
    */
   public void onEventMainThread(BannerClickEvent event) {
        if (mIsActive) {
            BannerInfo bannerInfo = event.getBanner();
            Object object = bannerInfo.getTag();
            if (object instanceof BaseMediaItem) {
                BaseMediaItem mediaItem = (BaseMediaItem) bannerInfo.getTag();
                URLJump.getInstance().startMediaDetail(getActivity(), mediaItem);
            }else if(object instanceof LiveBean){
               LiveBean live = (LiveBean) bannerInfo.getTag();
                LivePlayActivity.show(getActivity(), live);
            }else if(object instanceof PageContentImageBean){
               //点击banner拿到busi_id,查询详情
               PageContentImageBean mPageContentImageBean = (PageContentImageBean) bannerInfo.getTag();
               String id = mPageContentImageBean.getBusi_id();
               if(!TextUtils.isEmpty(id)){
                   APINewsClient.get().getNewsInfo(getActivity(), id,new KCallback.KNetCallback< BaseMediaItem>() {
                       @Override
                       public void onSuccess(BaseMediaItem mediaItem) {
                           URLJump.getInstance().startMediaDetail(getActivity(), mediaItem);
                       }

                       @Override
                       public void onError(KBaseException exception) {

                       }
                   });

               }
           }
        }
   }

    /**
     * Same dispatch as a banner click, without the page-image case; items of other types are
     * ignored.
     */
    public void onEventMainThread(MediaItemClickEvent mediaEvent) {
        if (mIsActive) {
            Object object = mediaEvent.getMediaItem();
            if (object instanceof BaseMediaItem) {
                URLJump.getInstance().startMediaDetail(getActivity(), (BaseMediaItem) object);
            } else if (object instanceof LiveBean) {
                LiveBean liveBean = (LiveBean) object;
                LivePlayActivity.show(this, liveBean);
            }
        }
    }

    /**
     * Passes the tapped position and the image URL list to the browser under the keys
     * init_position and images.
     */
    public void onEventMainThread(ViewImageEvent viewImageEvent) {
        if (mIsActive) {
            Intent intent = new Intent(getApplicationContext(), ImageDetailBrowserActivity.class);
            intent.putExtra("init_position", viewImageEvent.getPosition());
            intent.putStringArrayListExtra("images", viewImageEvent.getmImageUrls());
            startActivity(intent);
        }
    }

    public void onEventMainThread(NightChangeEvent event) {
        if (!mIsActive) {
        }

    }

    /**
     * Not limited to the resumed screen. Only an instance of MainActivity shows the prompt, so it
     * appears once whichever screen is in front. Confirming opens the SMS code screen with action
     * set to bind.
     */
    public void onEventMainThread(ShowBindDialogEvent event) {

        if (getActivity() instanceof MainActivity) {

            CustomeDialog.createDialogByType(getActivity(),
                    CustomeDialog.TYPE_CONFIRM,
                    null,
                    getString(R.string.do_bind_phone),
                    new CustomeDialog.DialogCallBack() {
                        @Override
                        public void dialogToDo(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(getApplicationContext(), UserSMSCodeActivity.class);
                                intent.putExtra("action", "bind");
                                startActivity(intent);
                            }
                        }
                    });
        }
    }
    public void showToast(String string){
        // Concatenating with an empty string turns a null message into the text null instead of
        // failing.
        Toast.makeText(getActivity() ,""+string, Toast.LENGTH_SHORT).show();
    }
    public void hideSoftInput() {
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        // nothing focused means no keyboard to hide
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ---------- generation A: the screens of activities/ build themselves through init() ----------

    /** 标题栏 and its parts, set by the A screens' initTitlebar() */
    protected View titlebarView;
    protected TextView titleTxtCenter;
    protected TextView titleTxtRight;
    protected ImageView titleBtnRight;
    /** 当前页, 1 for the first page */
    protected int currPage = 1;
    /** false: the screen records its own back event instead of BaseSwipeActivity's "back" */
    protected boolean useSupperBackSta = true;
    /** the screen's empty view (id layout_empty_info), shown by showFailedInfo */
    protected View emptyLayout;
    /**
     * Off by default, so logE prints nothing unless a subclass turns this on.
     */
    protected boolean logToggle = false;
    /**
     * Static, so every activity shares one toast; it is built with the application context, so it
     * holds no reference to an activity.
     */
    private static Toast singleToast;

    /** 初始化页面 */
    protected void init() {
        // Same as init(true) but without the translucent status bar.
        init(false);
    }

    /**
     * @param translucentStatus lay the screen under a translucent status bar
     */
    protected void init(boolean translucentStatus) {
        // Call after setContentView, because findViewById needs the layout. The status bar is set
        // first and initComponent runs before initTitlebar, so the title bar hook can use views
        // the component hook created. emptyLayout stays null when the layout has no
        // layout_empty_info.
        if (translucentStatus) {
            ScreenUtils.setTranslucentStatus(true, this);
        }
        emptyLayout = findViewById(R.id.layout_empty_info);
        initComponent();
        initTitlebar();
    }

    /**
     * Empty hook; a subclass fills the title bar fields here.
     */
    protected void initTitlebar() {
    }

    /**
     * Empty hook for a subclass to find and wire its views.
     */
    protected void initComponent() {
    }

    /**
     * Empty, so a subclass can pass this as its click listener and override only what it needs.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 点击事件进行数据统计
     *
     * @param comment 附加说明，可为null
     */
    public void clickEventStatistical(String comment) {
        // Sends a click event whose page is the subclass's full class name; comment is added only
        // when it is not null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", this.getClass().getName());
        if (comment != null)
            map.put("comment", comment);
        MobclickAgent.onEvent(this, "click", map);
    }

    public void logE(String tag, String msg) {
        if (logToggle)
            Log.e(tag, msg);
    }

    /** one toast for the whole app: a new message replaces the one on screen */
    public void showToastSingle(String msg) {
        // Reusing the one toast replaces the message already on screen instead of queueing another
        // toast.
        if (singleToast == null) {
            singleToast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            singleToast.setText("" + msg);
        }
        singleToast.show();
    }

    /** shows the empty view with the message, or a toast when the screen has none */
    public void showFailedInfo(String msg) {
        if (emptyLayout == null) {
            showToast(msg);
            return;
        }
        // The empty view stays visible until a subclass hides it; the text is set only when
        // tv_empty_info is a TextView.
        emptyLayout.setVisibility(View.VISIBLE);
        View text = emptyLayout.findViewById(R.id.tv_empty_info);
        if (text instanceof TextView) {
            ((TextView) text).setText(msg);
        }
    }

    public void hideInputManager(Activity activity) {
        // Same as hideSoftInput, but for any activity; with nothing focused there is no window
        // token, so it does nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInputFromWindow(EditText editText) {
        // The field must be focusable and focused before showSoftInput, or the request has no view
        // to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInputFromWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 从缓存中恢复最后的刷新时间 */
    protected void setLastUpdateTimeFromCache(PullToRefreshListView mPullListView, String key) {
        // The per-key preference name gives each list its own time. An empty value means nothing
        // has been stored yet, so the current time is shown and saved instead.
        String temp = (String) SharedPreferencesUtil.getParam(this, "pandaNews_lastUpdateTime_" + key, "");
        if (temp.isEmpty()) {
            setLastUpdateTime(mPullListView, key);
        } else {
            mPullListView.setLastUpdatedLabel(temp);
        }
    }

    /** 缓存的最后的刷新时间 */
    protected void setLastUpdateTime(PullToRefreshListView mPullListView, String key) {
        // Formats the current time, shows it on the list and saves the same text for
        // setLastUpdateTimeFromCache.
        String text = PullRefreshUtil.formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
        SharedPreferencesUtil.setParam(this, "pandaNews_lastUpdateTime_" + key, text);
    }

    protected void pullRefreshComplete(PullToRefreshListView mPullListView) {
        if (mPullListView != null) {
            // Ends both directions, so the caller need not know whether a pull-down or pull-up was
            // running; a null list is ignored.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    protected void loadAvatar(String url, ImageView imageView) {
        // All avatars share the display options from PandaBaseBuilder.
        ImageLoader.getInstance().displayImage(url, imageView, PandaBaseBuilder.displayAvatarImageOptions);
    }

    /** 对话框宽度为屏幕宽度的 ratio 倍, after show() */
    protected void resizeDialogWidth(Dialog dialog, float ratio) {
        // Sets the width as a fraction of the screen width; for example, a width of 1080 px with
        // ratio 0.8 gives 864 px. The window must exist, so call this after show().
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(this) * ratio);
        dialog.getWindow().setAttributes(lp);
    }

    public String getAppVersionName() {
        try {
            // Returns an empty string and logs the exception if the package info lookup fails.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(TAG, "getAppVersionName", e);
            return "";
        }
    }
}
