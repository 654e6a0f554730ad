package com.welmenia.goldpanda.http.response;

/**
 * 版本信息 (data/version/android.json, read with Gson): the newest version code, whether the
 * update is forced, what it brings and where its apk is.
 */
public class VersionResponseEntity extends BaseResponseEntity {
	private static final long serialVersionUID = 1L;

	private Version info;

	public Version getInfo() {
		return info;
	}

	public void setInfo(Version info) {
		this.info = info;
	}

	public static class Version {
		private int version_number;
		private boolean isforce;
		private String description;
		private String url;

		public int getVersion_number() {
			return version_number;
		}

		public void setVersion_number(int version_number) {
			this.version_number = version_number;
		}

		public boolean isIsforce() {
			return isforce;
		}

		public void setIsforce(boolean isforce) {
			this.isforce = isforce;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
