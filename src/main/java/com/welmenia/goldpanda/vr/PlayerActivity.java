/*
 * Plays a panoramic video for the PlayOption passed in the intent and mirrors the player's state
 * in one status line. onCreate wires the player to the video view and to this activity's two
 * listener interfaces before starting playback. The lifecycle methods forward resume and pause to
 * the view and release the player on destroy. Of the callbacks, only loading, the two error
 * callbacks and three status changes update the text.
 */
package com.welmenia.goldpanda.vr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivatix.vrplayer.EVVrPlayer;
import com.brivatix.vrplayer.EVVrVideoView;
import com.brivatix.vrplayer.IEVVrPlayerControlListener;
import com.brivatix.vrplayer.IEVVrPlayerListener;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.vr.bean.PlayOption;

/**
 * 全景播放页: 用 EVVrPlayer 播放 "extra_play_config_bean" (PlayOption) 给出的直播或点播地址,
 * 状态文字显示加载、播放或失败
 */
public class PlayerActivity extends Activity implements IEVVrPlayerListener, IEVVrPlayerControlListener {

	private EVVrVideoView mVideoView;
	private EVVrPlayer mPlayer;
	private TextView tvStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vr_player);
		tvStatus = (TextView) findViewById(R.id.tv_vr_player_status);
		findViewById(R.id.iv_vr_player_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mVideoView = (EVVrVideoView) findViewById(R.id.vr_player_view);
		mPlayer = new EVVrPlayer(mVideoView, this);
		mPlayer.setPlayerListener(this);
		mPlayer.setControlListener(this);
		// Without the extra nothing is started and the address-error text stays on screen; a
		// present option is passed to the player as it is, address and live flag.
		PlayOption option = (PlayOption) getIntent().getSerializableExtra("extra_play_config_bean");
		if (option == null) {
			tvStatus.setText("播放地址错误");
		} else {
			mPlayer.startPlay(option.getVideoPath(), option.isLive());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The player is released on every destroy, including the one the back button's finish
		// leads to.
		mPlayer.release();
		super.onDestroy();
	}

	@Override
	public void OnLoading() {
		tvStatus.setText("加载中...");
	}

	@Override
	public void OnLoaded() {
	}

	@Override
	public void OnEnter() {
	}

	@Override
	public void OnLeave() {
	}

	@Override
	public void OnError(EVVrPlayer.ErrorCode code) {
		tvStatus.setText("播放失败");
	}

	@Override
	public void OnInit() {
	}

	@Override
	public void OnStatusChanged(EVVrPlayer.VideoStatus playerStatus) {
		// Any other status leaves the last text in place.
		if (playerStatus == EVVrPlayer.VideoStatus.VIDEO_STATUS_PLAYING) {
			tvStatus.setText("播放中");
		} else if (playerStatus == EVVrPlayer.VideoStatus.VIDEO_STATUS_BUFFER_EMPTY) {
			tvStatus.setText("缓冲中...");
		} else if (playerStatus == EVVrPlayer.VideoStatus.VIDEO_STATUS_FINISH) {
			tvStatus.setText("播放结束");
		}
	}

	@Override
	public void OnProgressChanged(int curPosition, int duration, int percent) {
	}

	@Override
	public void OnSeekFinished() {
	}

	@Override
	public void OnPlayerError(EVVrPlayer.ErrorStatus panoplayerErrorStatus, String errMsg) {
		tvStatus.setText("播放失败");
	}
}
