/*
 * Bundles data for one detail view: a detail response, comment data, an info response, detail
 * text, a head picture string, video info and two Views. It has no logic; each getter returns the
 * reference last given to its setter, and every field is null until set.
 */
package com.welmenia.goldpanda.entity;

import android.view.View;

import com.welmenia.goldpanda.http.response.NewsDetailResponseEntity;
import com.welmenia.goldpanda.http.response.NewsInfoResponseEntity;

public class MyData {
		private NewsDetailResponseEntity detailResponseEntity;
		private CommentData commentData;
		private NewsInfoResponseEntity newsInfoResponseEntity;
		/**
		 * Plain text fields; MyData never parses or checks them.
		 */
		private String detail;
		private String picHead;
		/**
		 * Holds the View references it is given; MyData neither creates nor detaches them.
		 */
		private View mMediaView;
		private View mParentView;
		private String videoInfo;

		public NewsDetailResponseEntity getDetailResponseEntity() {
			return detailResponseEntity;
		}

		public void setDetailResponseEntity(
				NewsDetailResponseEntity detailResponseEntity) {
			this.detailResponseEntity = detailResponseEntity;
		}

		public CommentData getCommentData() {
			return commentData;
		}

		public void setCommentData(CommentData commentData) {
			this.commentData = commentData;
		}

		public NewsInfoResponseEntity getNewsInfoResponseEntity() {
			return newsInfoResponseEntity;
		}

		public void setNewsInfoResponseEntity(
				NewsInfoResponseEntity newsInfoResponseEntity) {
			this.newsInfoResponseEntity = newsInfoResponseEntity;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getPicHead() {
			return picHead;
		}

		public void setPicHead(String picHead) {
			this.picHead = picHead;
		}

		/**
		 * Accessor names keep the field's m prefix, so the pair is getmMediaView and
		 * setmMediaView.
		 */
		public View getmMediaView() {
			return mMediaView;
		}

		public void setmMediaView(View mMediaView) {
			this.mMediaView = mMediaView;
		}

		public View getmParentView() {
			return mParentView;
		}

		public void setmParentView(View mParentView) {
			this.mParentView = mParentView;
		}

		public String getVideoInfo() {
			return videoInfo;
		}

		public void setVideoInfo(String videoInfo) {
			this.videoInfo = videoInfo;
		}


	
}
