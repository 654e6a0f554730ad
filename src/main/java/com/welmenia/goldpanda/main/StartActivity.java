/*
 * Shows a full-screen splash image that fades in over two seconds, then picks the next screen once
 * the animation ends. On first launch it opens the guide. Otherwise, with a network connection, it
 * requests splash ads and passes them to StartAdActivity. A failed request, an empty list or no
 * connectivity sends it straight to MainActivity instead. Every branch calls finish(), so Back
 * never returns to this screen.
 */
package com.welmenia.goldpanda.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.AdvertisingInfo;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.util.PreferencesUtils;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.utils.KNetUtils;
import com.teltezo.baselibrary.utils.KUIUtils;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity implements Animation.AnimationListener {
    private final String TAG = StartActivity.class.getSimpleName();
    /**
     * Fade-in length in milliseconds; the routing in onAnimationEnd starts only after this much
     * time has passed.
     */
    private static final int Duration = 2000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is styled before the layout
        // is attached.
        KUIUtils.immersive(this.getWindow());
        super.onCreate(savedInstanceState);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // 设置全屏属性
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        ImageView welcomeImage = (ImageView) findViewById(R.id.welcomeImage);
        // Alpha runs from 0.1 to 1.0, so the image starts nearly transparent; this activity is the
        // listener, and onAnimationEnd drives the rest of startup.
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(Duration);
        aa.setAnimationListener(this);
        welcomeImage.startAnimation(aa);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The default is true, so when nothing has been stored for IS_FIRST the guide is shown.
        boolean isFirst = PreferencesUtils.getBoolean(StartActivity.this, PreferencesUtils.IS_FIRST, true);
        if (isFirst) {
            Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // With no connection the ad request is skipped and the main screen opens at once.
            boolean connectivity = KNetUtils.connectivity(this);
            if (connectivity) {
                // Requests ads for the splash slot, passing 5 and an empty string as shown; the
                // result arrives asynchronously in one of the two callbacks below.
                APIClient.get().getAdvList(this, "app_start_splash", 5, "", new KCallback.KNetCallback<List<AdvertisingInfo>>() {
                    @Override
                    public void onError(KBaseException e) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(List<AdvertisingInfo> o) {
                        // A null or empty list is handled the same as a failed request, reusing
                        // onError (with a null exception) to open the main screen.
                        if (o == null || o.isEmpty()) {
                            onError(null);
                        } else {
                            Bundle bundle = new Bundle();
                            // Copied into an ArrayList because the Bundle needs a Serializable
                            // value, and StartAdActivity casts the extra back to ArrayList.
                            bundle.putSerializable("ads", new ArrayList<>(o));
                            Intent intent = new Intent(getApplicationContext(), StartAdActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
