/*
 * A settings screen with a night-mode switch, a cache-size readout, a version check, a
 * change-password entry and a login/logout button. onCreate reads the night preference and applies
 * a theme before inflating the layout. initView then binds the views, fills the login label, the
 * installed version and the image-cache size, and routes every tap to onClick. Toggling night mode
 * stores the new preference and recreates the activity, so the theme is always chosen from the
 * stored flag in onCreate. The version check and logout are network calls that update the label or
 * close the screen from their callbacks.
 */
package com.welmenia.goldpanda.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.VersionInfo;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.util.PreferencesUtils;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.view.CustomeDialog;

import java.math.BigDecimal;

/*
*  设置
* */

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView setting_login;
    private TextView current_version;
    private TextView cache_size;
    private View linear_main;

    private View setting_night;
    private View clear_cache;
    private View setting_version;
    private View editPass;
    private CheckBox switch_night;
    private ImageButton teltezo_toolbar_left;

    /**
     * Filled from the package info in initView and later compared with the server's build number.
     * It stays 0 if the package lookup fails, so any positive server build would then count as
     * newer.
     */
    private int currentVersionCode;
    private String currentVersionName;

    /**
     * setTheme has to run before setContentView, or the layout is inflated with the default
     * theme's attributes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //换肤
       boolean isNight= PreferencesUtils.getBoolean(this,PreferencesUtils.IS_NIGHT,false);
       if (isNight){
            setTheme(R.style.theme_2);
        }else {
            setTheme(R.style.theme_1);
        }
        setContentView(R.layout.activity_layout_my_setting);

        initView();
    }

    private void initView() {

        setting_login = (TextView) findViewById(R.id.person_my_setting_login);
        current_version = (TextView) findViewById(R.id.person_my_setting_current_version);
        cache_size= (TextView) findViewById(R.id.person_my_setting_cache_size);
        setting_night = findViewById(R.id.person_my_setting_night);
        clear_cache = findViewById(R.id.person_my_setting_clear_cache);
        setting_version = findViewById(R.id.person_my_setting_version);
        editPass=findViewById(R.id.person_my_setting_editpass);
        linear_main= findViewById(R.id.linear_main);

        teltezo_toolbar_left= (ImageButton) findViewById(R.id.teltezo_toolbar_left);
        teltezo_toolbar_left.setOnClickListener(this);

        switch_night= (CheckBox) findViewById(R.id.person_my_setting_witch_night);
        // The checkbox mirrors the stored preference and is not a source of truth. onClick reads
        // it only to compute the inverted value.
        boolean isNight= PreferencesUtils.getBoolean(this,PreferencesUtils.IS_NIGHT,false);
        switch_night.setChecked(isNight);

        setting_night.setOnClickListener(this);
        setting_login.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        setting_version.setOnClickListener(this);
        editPass.setOnClickListener(this);

        // The button doubles as login and logout, labelled from the current login state.
        setting_login.setText(APPInit.get().isLogin() ? getString(R.string.login_out) : getString(R.string.login_btn_login));

        PackageManager packageManager = getPackageManager();
        try {
            // The version lookup is for this app's own package with flags 0. If it throws, the
            // version label keeps its layout text.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            currentVersionName = packInfo.versionName;
            currentVersionCode=packInfo.versionCode;
            current_version.setText(getString(R.string.current_verison) + currentVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads the image cache size once when the screen is built; the clear-cache action reads
        // it again.
        getCacheSize();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.teltezo_toolbar_left:
                finish();
                break;
            //修改密码
            case R.id.person_my_setting_editpass:
                intent=new Intent(this,UserSMSCodeActivity.class);
                // Sends action=findpwd to the SMS code screen, so changing the password goes
                // through that screen's flow.
                intent.putExtra("action","findpwd");
                startActivity(intent);
                break;
            //夜间模式: the theme is set in onCreate, so the screen is rebuilt to take it
            case R.id.person_my_setting_night:
                // Stores the inverse of the checkbox without toggling the checkbox itself.
                // Example: the box is unchecked (day), so true is stored, and after recreate
                // onCreate picks theme_2 and initView checks the box.
                PreferencesUtils.putBoolean(this, PreferencesUtils.IS_NIGHT, !switch_night.isChecked());
                recreate();
                break;
            //清除缓存
            case R.id.person_my_setting_clear_cache:
                KPicassoUtils.get().clearCacheDir();
                // Re-reads the size after clearing so the label shows what is left rather than the
                // old value.
                getCacheSize();

                showToast(getString(R.string.clear_cache_success));
                break;
            //版本检查
            case R.id.person_my_setting_version:
                // Only onSuccess is overridden, so a failed check leaves the version label
                // unchanged here.
                APIClient.get().checkVersion(getActivity(),new KCallback.KNetCallback<VersionInfo>() {
                    @Override
                    public void onSuccess(VersionInfo versionInfo) {
                        int build_number = versionInfo.getBuild_number();
                        //有新版本
                        if (build_number>currentVersionCode){
                            current_version.setText(getString(R.string.has_new_verison) + currentVersionName);
                        }else {
                            //无新版本
                            current_version.setText(getString(R.string.current_verison) + currentVersionName);
                        }

                    }
                });

                break;
            //登录之后可以退出
            case R.id.person_my_setting_login:

                // When logged out this only opens the login screen, and the label is not refreshed
                // on return.
                if (!APPInit.get().isLogin()) {
                    Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    CustomeDialog.createDialogByType(this, CustomeDialog.TYPE_CONFIRM, null, getString(R.string.logout_tips), new CustomeDialog.DialogCallBack() {
                        @Override
                        public void dialogToDo(int whichButton) {

                            // Only the positive button logs out; any other button just closes the
                            // dialog.
                            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                APIUserClient.get().logout(MySettingActivity.this, new KCallback.KNetCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Clearing the login info and closing the screen on both
                                        // success and error means the user is logged out locally
                                        // even when the server call fails.
                                        APPInit.get().clearLogInInfo();
                                        finish();
                                    }

                                    @Override
                                    public void onError(KBaseException e) {
                                        APPInit.get().clearLogInInfo();
                                        finish();
                                    }
                                });

                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }




    /**
     * 获得缓存大小
     */

    private void getCacheSize() {
        // Starts at 0 so a failing size read shows "0K" instead of crashing the screen.
        long cacheDirLength = 0;
        try {
            cacheDirLength=  KPicassoUtils.get().getCacheDirLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cache_size.setText(getFormatSize(cacheDirLength));
    }

    /**
     * 转换文件大小
     *
     * @param size
     */
    public static String getFormatSize(double size) {
        // The method divides by 1024 step by step and returns at the first unit whose value is
        // below 1024, rounded half-up to two decimals. Example: 1536 bytes gives 1.5 KB and
        // "1.50K", and 5242880 bytes gives 5 MB and "5.00MB". Anything under 1024 bytes, including
        // 0, returns "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString feeds BigDecimal the short decimal form of the double, so rounding
            // works on that text rather than on the full binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // The terabyte branch builds BigDecimal from the double directly, so its exact binary
        // value is what setScale(2) rounds.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
