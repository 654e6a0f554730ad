/*
 * Serializable carrier of a video address and a live flag; PlayerActivity reads it from the intent
 * and passes both to the player's start call.
 */
package com.welmenia.goldpanda.vr.bean;

import java.io.Serializable;

/**
 * 全景播放器的播放配置, 以 "extra_play_config_bean" 传给 PlayerActivity
 */
public class PlayOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isLive;
	private String videoPath;

	public boolean isLive() {
		return isLive;
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
