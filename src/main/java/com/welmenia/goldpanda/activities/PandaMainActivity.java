/*
 * Hosts the main screen, which swaps a menu fragment and an index fragment inside one frame,
 * driven by a draggable floating button whose two line images animate between a stacked and a
 * crossed shape. onCreate may start push notifications, loads or creates a chat account, and
 * fetches a channel list that it filters, stores in a local database and caches as JSON in shared
 * preferences. Taps on the button and the back key run animationMenuCircle, which calls
 * changeMainFragment when the animation ends. line1's content description, "0" or "1", records
 * which fragment the next switch shows; a switch dropped between onSaveInstanceState and onResume
 * is replayed in onResume.
 */
package com.welmenia.goldpanda.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseFragmentActivity;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.fragments.PandaIndexFragment;
import com.welmenia.goldpanda.fragments.PandaMenuFragment;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelManage;
import com.welmenia.goldpanda.framework.easeui.IMHelper;
import com.welmenia.goldpanda.framework.easeui.utils.CommonUtils;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.welmenia.goldpanda.utils.push.Utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PandaMainActivity extends BaseFragmentActivity implements View.OnTouchListener, MainListener{
	/**
	 * Direction codes passed to changeMainFragment to pick the transaction animations;
	 * DIRECTION_NONE matches no branch, so it adds a fragment with no custom animation.
	 */
	private static final int DIRECTION_UP = 0;
	private static final int DIRECTION_DOWN = 1;
	private static final int DIRECTION_FIRST = 2;
	private static final int DIRECTION_NONE = -1;
	
	private ViewGroup dragMenu;
	private int screenWidth;
	/**
	 * True while the menu fragment is the one shown; onKeyDown reads it to decide whether back
	 * closes the menu or counts toward exiting.
	 */
	private boolean isMenuFragmentAlive = false;
	private long downTime = 0l;
	private int lastX;
	private boolean isMove = false;
	/**
	 * distanceXReal is the signed drag distance since ACTION_DOWN and moves the button;
	 * distanceXTrack sums absolute steps and decides whether the gesture counts as a drag or a
	 * tap.
	 */
	private int distanceXReal,distanceXTrack;
	private float startTransX = 0;
	/**
	 * Static, so one toast is reused across calls and instances; showToast replaces its text
	 * instead of queuing a new toast.
	 */
	private static Toast mToast;
	private boolean hasDoSaveInstance = false;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		}
	};
	
	/**
	 * City string from preferences, read in onCreate and used by getCategoryList to filter city
	 * channels.
	 */
	private static String CITY = "";
	
	private PandaMenuFragment menuFragment;
	private PandaIndexFragment indexFragment;
	/**
	 * Guards animationMenuCircle so a second tap during the 360 ms animation is ignored rather
	 * than starting a competing animation.
	 */
	private boolean isAnimationing = false;
	/**
	 * Set when a fragment switch at the end of the menu animation could not be committed because
	 * state was already saved; onResume consumes it.
	 */
	private boolean pendingSwitch = false;
	private boolean needHiden = false;
	private boolean isShowing = true;
	private long lastBackTime = 0;
	private ImageView line1,line2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panda_main);
		Utils.logStringCache = Utils.getLogText(getApplicationContext());
		// Push setup defaults to enabled when the preference was never written; writing the value
		// back makes the key exist afterwards.
		boolean isPush = (Boolean) SharedPreferencesUtil.getParam(this, "PUSH_STATE", true);
		if(isPush){
			SharedPreferencesUtil.setParam(this, "PUSH_STATE", isPush);
			Resources resource = this.getResources();
			String pkgName = this.getPackageName();
			PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier("notification_custom_builder", "layout", pkgName),
					resource.getIdentifier("notification_icon", "id", pkgName), resource.getIdentifier("notification_title", "id", pkgName),
					resource.getIdentifier("notification_text", "id", pkgName));
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
			cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
			// Notification sound is a URI under the internal audio media store, built by appending
			// a fixed path segment.
			cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
			PushManager.setNotificationBuilder(this, 1, cBuilder);
		}
		CITY = (String) SharedPreferencesUtil.getParam(this, "LOCATION_ADDRESS", "chengdu");

		// Conversation loading runs on a new thread so it stays off the UI thread; any failure is
		// only printed.
		if(EMChat.getInstance().isLoggedIn()){// 如果已经登录环信账号，直接加载本地会话
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						EMChatManager.getInstance().loadAllConversations();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else{// 如果没有登录，自动(随机账号)注册并登陆到环信账号平台
			createRandomAccountAndLoginChatServer();
		}
		
		float currFontSize = (float)SharedPreferencesUtil.getParam(this, "SETTING_FONT_SIZE", 0f);
		// A stored size of 0, including the default when the key is missing, is treated as unset
		// and replaced with 3.0.
		if(currFontSize==0){
			SharedPreferencesUtil.setParam(this, "SETTING_FONT_SIZE", 3.0f);
		}
		//从云端拉取频道设置JSON并覆盖本地JSON
		getCategoryList();
		
		super.init();
		screenWidth = getScreenWidth();
		FragmentManager restoredFm = getSupportFragmentManager();
		// After a restore the fragment manager already holds the old menu and index fragments;
		// removing them keeps the fresh instances added below from stacking on top of restored
		// copies.
		if(savedInstanceState != null && restoredFm.getFragments() != null){
			FragmentTransaction restoredTransaction = restoredFm.beginTransaction();
			for(Fragment f : restoredFm.getFragments()){
				if(f instanceof PandaMenuFragment || f instanceof PandaIndexFragment){
					restoredTransaction.remove(f);
				}
			}
			restoredTransaction.commit();
		}
		menuFragment = new PandaMenuFragment();
		indexFragment = new PandaIndexFragment();
		// First call adds the menu fragment with no animation; the second hides it and adds the
		// index fragment, so both stay attached and later switches only hide and show.
		changeMainFragment(null, menuFragment, DIRECTION_NONE);	
		changeMainFragment(menuFragment, indexFragment, DIRECTION_FIRST);
	}
	
	/**
	 * Downloads the channel list asynchronously; on any failure the callbacks do nothing, so the
	 * previously cached CATEGORY_LIST stays in use.
	 */
	private void getCategoryList(){
		RequestParams params = new RequestParams("http://news-files.example:2225/trs/xwzd/list.json");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {}

			@Override
			public void onFinished() {}

			@Override
			public void onSuccess(String result) {
				try{
					CategoryResponseEntity data = JSON.parseObject(result, CategoryResponseEntity.class);
					if("ok".equals(data.getRs())){
						ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();
						//添加到数据库的频道对象数组
						ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
						for(CategoryItem item : data.getPrograms()){
							
							// When CITY is empty, city channels are skipped unless flagged as
							// default city; otherwise a city channel is kept only if its English
							// name is a substring of CITY. Example: CITY "abcdef" keeps a city
							// channel named "cde" and drops one named "xyz"; non-city channels are
							// always kept.
							if((TextUtils.isEmpty(CITY)?(item.isIscity()&&!item.isDefcity()):(item.isIscity() && !CITY.contains(item.getProgramEnName())))){
								continue;
							}
							ChannelItem channelItem = new ChannelItem();
							channelItem.setId(item.getProgramId());
							channelItem.setName(item.getProgramName());
							channelItem.setOrderId(item.getSort());
							channelItem.setEdit(item.isIsedit());
							channelItems.add(channelItem);
							// Setting the type after add still reaches the stored item, because
							// the list holds the same object.
							channelItem.setNewsType(item.getNewsType());
							list.add(item);
						}
						
						// The database receives channels in server order and without the home
						// entry added below.
						ChannelManage.getManage(PandaApplication.getApp().getSQLHelper()).saveOtherChannel(channelItems);
						// Sorted ascending by sort value before the home entry is inserted, so
						// that entry always ends up first regardless of its sort value.
						Collections.sort(list, new SortByCategoryItem());
						// Synthetic home channel with id -1, not editable, prepended to the cached
						// list only.
						CategoryItem channelItem = new CategoryItem();
						channelItem.setProgramId(-1);
						channelItem.setProgramName("精选");
						channelItem.setProgramEnName("");
						channelItem.setSort(0);
						channelItem.setIsedit(false);
						channelItem.setNewsType(CategoryItem.Channel.C_HOME);
						channelItem.setProgramJsonData("http://news-files.example:2225/trs/xwzd/homepage/list.json");
						list.add(0, channelItem);
						data.setPrograms(list);
						
						SharedPreferencesUtil.setParam(PandaMainActivity.this, "CATEGORY_LIST", JSON.toJSONString(data));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// From here until onResume, changeMainFragment drops every switch.
		hasDoSaveInstance = true;
		LogUtil.d("PandaNews/Debug", "onSaveInstanceState called");
		
	}

	@Override
	protected void initTitlebar() {
	}
	
	@Override
	protected void initComponent() {
		// dragMenu is assigned only here, so setDragMenuVisibility and onTouch depend on this
		// having run.
		dragMenu = (ViewGroup) this.findViewById(R.id.index_drag_btn);
		dragMenu.setOnTouchListener(this);
		line1 = (ImageView)findViewById(R.id.iv_menu_l1);
		line2 = (ImageView)findViewById(R.id.iv_menu_l2);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}
	
	/**
	 * 更新首页
	 */
	@Override
	public void updateIndexPage(){
		if(indexFragment!=null){
			if(indexFragment.isAdded()){
				indexFragment.updateIndexPage();
			}
		}
	}

	@Override
	public void changeToIndex(int pos){
		Log.e("changeToIndex", String.valueOf(pos));
		if(indexFragment!=null){
			if(indexFragment.isAdded()){
				indexFragment.changeIndexPage(pos);
			}
			
		}
		animationMenuCircle();
	}
	
	/**
	 * 菜单动画效果转场
	 * 
	 */
	private void animationMenuCircle(){
		if(!isAnimationing){
			isAnimationing = true;
			// Worked example: lineHeight 4, gap 7 gives transY (7+4)/2 = 5, using integer division
			// before the float. lineWidth 40 gives sqrt(1600/2)/2 ≈ 14.14, minus 4/3.5 ≈ 1.14, so
			// transX ≈ 13.0.
			int lineHeight = line1.getHeight();//行线高度
			int lineWidth = line1.getWidth();//行线宽度
			int gap = this.getResources().getDimensionPixelSize(R.dimen.panda_index_menu_line_gap);//线与线间距
			float transY = (gap+lineHeight)/2;
			float transX = ((float)(Math.sqrt(lineWidth*lineWidth/2)/2))-lineHeight/3.5f;
			final AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(360);
			// Flag is read once before animating, so the end listener acts on the state at the
			// start even though it rewrites the flag.
			final String flag = String.valueOf(line1.getContentDescription());
			ObjectAnimator rotation1,rotation2,transY1,transY2,transX1,transX2;
			// "0" animates the lines into the crossed position and then shows the menu; any other
			// value reverses the animation and shows the index.
			if("0".equals(flag)){
				rotation1 = ObjectAnimator.ofFloat(line1, "rotation", 0f, -45f);
				rotation2 = ObjectAnimator.ofFloat(line2, "rotation", 0f, 45f);
				transY1 = ObjectAnimator.ofFloat(line1, "translationY", 0,transY);
				transY2 = ObjectAnimator.ofFloat(line2, "translationY", 0,-transY);
				transX1 = ObjectAnimator.ofFloat(line1, "translationX", 0,-transX);
				transX2 = ObjectAnimator.ofFloat(line2, "translationX", 0,transX);
			}else{
				rotation1 = ObjectAnimator.ofFloat(line1, "rotation", -45f,0f);
				rotation2 = ObjectAnimator.ofFloat(line2, "rotation", 45f,0f);
				transY1 = ObjectAnimator.ofFloat(line1, "translationY", transY,0);
				transY2 = ObjectAnimator.ofFloat(line2, "translationY", -transY,0);
				transX1 = ObjectAnimator.ofFloat(line1, "translationX", -transX,0);
				transX2 = ObjectAnimator.ofFloat(line2, "translationX", transX,0);
			}
			animSet.play(rotation1).with(rotation2).with(transY1).with(transY2).with(transX1).with(transX2);
			animSet.start();
			animSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					isAnimationing = false;
					// If state was saved before the animation ended, changeMainFragment below
					// returns without committing; the flag is still updated, so onResume can
					// replay the switch from it.
					pendingSwitch = pendingSwitch || hasDoSaveInstance;
					if("0".equals(flag)){
						changeMainFragment(indexFragment, menuFragment, DIRECTION_DOWN);
						line1.setContentDescription("1");
						isMenuFragmentAlive = true;
					}else{
						changeMainFragment(menuFragment, indexFragment, DIRECTION_UP);
						line1.setContentDescription("0");
						isMenuFragmentAlive = false;
					}
				}
			});
		}
	}
	
	//切换按钮点击处理
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
				LogUtil.d("PandaNews/Debug", "ACTION_DOWN");
				downTime = System.currentTimeMillis();
				lastX = (int) event.getRawX();
				// Both distances reset on each press, and the starting translation is kept so
				// movement is applied relative to where the button already sits.
				distanceXTrack = distanceXReal = 0;
				startTransX = dragMenu.getTranslationX();
				break;
			case MotionEvent.ACTION_MOVE:
				isMove = true;
				int dx = (int)event.getRawX() - lastX;
				distanceXTrack+=Math.abs(dx);
				distanceXReal+=dx;
				LogUtil.d("PandaNews/Debug", "ACTION_MOVE,distanceXReal ---> " + distanceXReal);
				// Translation is clamped to [0, screenWidth - button width] so the button never
				// leaves the screen horizontally.
				float transX = distanceXReal + startTransX;
				if(transX<0){
					transX = 0;
				} else if(transX > screenWidth - dragMenu.getWidth()){
					transX = screenWidth - dragMenu.getWidth();
				}
				v.setTranslationX(transX);
				lastX =(int) event.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				// More than 20 px of total movement counts as a drag and snaps the button to the
				// nearer edge by finger position; a shorter gesture is a tap if released within
				// 2000 ms. Example: 5 px of jitter and a 300 ms press toggles the menu.
				if(isMove&&distanceXTrack>20){
					if (event.getRawX() <= screenWidth / 2) {// 滚去左边
						LogUtil.d("PandaNews/Debug", "滚去左边");
						v.setTranslationX(0);
					} else {// 滚去右边
						LogUtil.d("PandaNews/Debug", "滚去右边");
						v.setTranslationX(screenWidth - dragMenu.getWidth());
					}
				}else{
					long upTime = System.currentTimeMillis();
					if(upTime-downTime<2000){
						animationMenuCircle();
					}	
				}
				isMove = false;
				break;
		}
		// Returning false leaves the event unconsumed for other handlers.
		return false;
	}

	/**
	 * 切换Activity
	 */
	@Override
	public void changeActivity(Class<?> cls) {
		if (cls == null) {
			LogUtil.e("PandaNews/Debug", "The target Activity is Null");
			return;
		}
		Intent intent = new Intent(this, cls);
		this.startActivity(intent);
	}

	/**
	 * 窗口动画切换样式
	 * flag:窗口进入方向:
	 * 0:MenuFragment到IndexFragment
	 * 1:IndexFragment到MenuFragment
	 * 2:第一次添加
	 */
	@Override
	public void changeMainFragment(Fragment currFragment,Fragment targetFragment,int flag){
		// Committing a transaction after onSaveInstanceState throws IllegalStateException, so
		// every switch is dropped until onResume clears this flag. A switch dropped at the end of
		// the menu animation is replayed in onResume.
		if(hasDoSaveInstance){
			LogUtil.d("Fragment/Debug", "have callec onSaveInstanceState, so do nothing");
			return;
		}
		// Identical fragments are a no-op; null is allowed only for currFragment, used on the
		// first add.
		if(targetFragment==currFragment){
			LogUtil.d("Fragment/Debug", "targetFragment == currFragment");
			return;
		}
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if(flag == DIRECTION_FIRST){
			LogUtil.d("Fragment/Debug", "DIRECTION_FIRST");
			transaction.setCustomAnimations(0, R.anim.scale_out);
		}else if(flag==DIRECTION_UP){//上滑
			LogUtil.d("Fragment/Debug", "DIRECTION_UP");
			transaction.setCustomAnimations(R.anim.push_up_in, R.anim.scale_out);
		}else if(flag == DIRECTION_DOWN){//下滑
			LogUtil.d("Fragment/Debug", "DIRECTION_DOWN");
			transaction.setCustomAnimations(R.anim.scale_in, R.anim.push_down_out);
		}
		// An attached target is only shown, an unattached one is added to index_frame; either way
		// the current fragment is hidden, not removed, so its state survives.
		if(targetFragment.isAdded()){
			LogUtil.d("Fragment/Debug", "targetFragment is Added");
			if(currFragment!=null){
				LogUtil.d("Fragment/Debug", "hide current");
				transaction.hide(currFragment);
			}
			transaction.show(targetFragment);
		}else{
			LogUtil.d("Fragment/Debug", "targetFragment is not Added");
			if(currFragment!=null){
				LogUtil.d("Fragment/Debug", "hide current");
				transaction.hide(currFragment);
			}
			transaction.add(R.id.index_frame, targetFragment);
		}
		if(!hasDoSaveInstance){
			transaction.commit();
			LogUtil.d("Fragment/Debug", "************************* Complete *************************");
		}else{
			LogUtil.d("Fragment/Debug", "***********failed because called onSaveInstanceState**********");
		}
		
	}

	@Override
	public void showToastSingle(String val) {
		Toast.makeText(this, val, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void showToast(String val) {
		
		try {
			// Toast creation or update errors are swallowed, so a failed toast never interrupts
			// the caller.
			if (mToast == null) {
				mToast = Toast.makeText(getApplicationContext(), val, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(val);
			}
			mToast.show();
		} catch (Exception e) {
		}
		
	}

	@Override
	public String getVersionName() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			 version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "0.0.0";
		}
		 return version;
	}

	@Override
	public void displayDragMenu(int firstVisibleItem) {
	}

	@Override
	public void showAddMenu(boolean visble) {
	}
	
	@Override
	public void setDragMenuVisibility(int visibility){
		dragMenu.setVisibility(visibility);
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume so fragment switches, including the replay below, can
		// commit again.
		hasDoSaveInstance = false;
		super.onResume();
		if(pendingSwitch){
			pendingSwitch = false;
			// "1" means the last animation ended in the crossed state, so the menu is the fragment
			// that should be visible.
			if("1".equals(String.valueOf(line1.getContentDescription()))){
				changeMainFragment(indexFragment, menuFragment, DIRECTION_DOWN);
			}else{
				changeMainFragment(menuFragment, indexFragment, DIRECTION_UP);
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back closes an open menu through the same animation as a tap; otherwise two presses
			// within 2000 ms exit, and the first only shows a hint and stamps the time.
			if(isMenuFragmentAlive){
				animationMenuCircle();
				isMenuFragmentAlive = false;
			}else{
				if(System.currentTimeMillis() - lastBackTime<2000){
					mToast.cancel();
					super.onBackPressed();
				}else{
					lastBackTime = System.currentTimeMillis();
					showToast("再按一次退出");
				}
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	/**
	 * 创建随机环信账号并登录到其服务器
	 */
	private void createRandomAccountAndLoginChatServer(){
		// Account creation runs on a worker thread; login is posted to the UI thread only after
		// creation succeeds, and errors leave the user logged out.
		final String randomAccount = CommonUtils.getRandomAccount();
		final String password = createRandomPassword();
		createAccountToServer(randomAccount, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						loginHuanxinServer(randomAccount, password);
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int errorCode, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
	}
	
	private static String createRandomPassword(){
		// 16 random bytes become 32 lowercase hex characters; masking with 0xf undoes sign
		// extension. Example: byte -1 shifts to -1, then & 0xf gives 15, so "ff".
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for(byte b : bytes){
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
	
	/**
	 * 服务器端创建环信账号
	 */
	private void createAccountToServer(final String uname,final String pwd,final EMCallBack callback){
		// The callback runs on this worker thread, which is why the caller posts its follow-up
		// with runOnUiThread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(uname,pwd);
					if(callback!=null){
						callback.onSuccess();
					}
				} catch (EaseMobException e) {
					if(callback!=null){
						callback.onError(e.getErrorCode(),e.getMessage());
					}
				}
			}
		});
		thread.start();
	}
	
	
	public void loginHuanxinServer(final String uname,final String upwd){
		EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Credentials are stored in IMHelper only after a successful login, then local
				// conversations are loaded; load failures are only printed.
				IMHelper.getInstance().setCurrentUserName(uname);
				IMHelper.getInstance().setCurrentPassword(upwd);
				try {
					EMChatManager.getInstance().loadAllConversations();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
	}
	
	class SortByCategoryItem implements Comparator<CategoryItem>{
		@Override
		public int compare(CategoryItem lhs, CategoryItem rhs) {
			// Orders by ascending sort value using comparisons rather than subtraction, so large
			// values cannot overflow; equal values return 0.
			return lhs.getSort() > rhs.getSort()?1:(lhs.getSort() < rhs.getSort()?-1:0);
		}
	}

}
