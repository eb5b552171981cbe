// Stand-in for NiftyNotification's Configuration: the look and timing of a notice (durations in ms,
// colours as "#AARRGGBB", sizes in pixels). The stand-in has no animation and no icon, so their
// duration and background colour are not kept.
package com.gitonway.lee.niftynotification.lib;

public class Configuration {
	final long dispalyDuration;
	final String backgroundColor;
	final String textColor;
	final int textPadding;
	final int viewHeight;
	final int textGravity;

	private Configuration(Builder b) {
		dispalyDuration = b.dispalyDuration;
		backgroundColor = b.backgroundColor;
		textColor = b.textColor;
		textPadding = b.textPadding;
		viewHeight = b.viewHeight;
		textGravity = b.textGravity;
	}

	public static class Builder {
		private long dispalyDuration = 1500;
		private String backgroundColor = "#FFBDC3C7";
		private String textColor = "#FF444444";
		private int textPadding = 5;
		private int viewHeight = 48;
		private int textGravity = android.view.Gravity.CENTER;

		public Builder setAnimDuration(long duration) {
			return this;
		}

		public Builder setDispalyDuration(long duration) {
			dispalyDuration = duration;
			return this;
		}

		public Builder setBackgroundColor(String color) {
			backgroundColor = color;
			return this;
		}

		public Builder setTextColor(String color) {
			textColor = color;
			return this;
		}

		public Builder setIconBackgroundColor(String color) {
			return this;
		}

		public Builder setTextPadding(int padding) {
			textPadding = padding;
			return this;
		}

		public Builder setViewHeight(int height) {
			viewHeight = height;
			return this;
		}

		public Builder setTextGravity(int gravity) {
			textGravity = gravity;
			return this;
		}

		public Configuration build() {
			return new Configuration(this);
		}
	}
}
