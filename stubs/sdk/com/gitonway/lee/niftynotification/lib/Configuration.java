// Stand-in for NiftyNotification's Configuration: the look and timing of a notice (durations in ms,
// colours as "#AARRGGBB", sizes in pixels).
package com.gitonway.lee.niftynotification.lib;

public class Configuration {
	final long animDuration;
	final long dispalyDuration;
	final String backgroundColor;
	final String textColor;
	final String iconBackgroundColor;
	final int textPadding;
	final int viewHeight;
	final int textGravity;

	private Configuration(Builder b) {
		animDuration = b.animDuration;
		dispalyDuration = b.dispalyDuration;
		backgroundColor = b.backgroundColor;
		textColor = b.textColor;
		iconBackgroundColor = b.iconBackgroundColor;
		textPadding = b.textPadding;
		viewHeight = b.viewHeight;
		textGravity = b.textGravity;
	}

	public static class Builder {
		private long animDuration = 700;
		private long dispalyDuration = 1500;
		private String backgroundColor = "#FFBDC3C7";
		private String textColor = "#FF444444";
		private String iconBackgroundColor = "#FFFFFFFF";
		private int textPadding = 5;
		private int viewHeight = 48;
		private int textGravity = android.view.Gravity.CENTER;

		public Builder setAnimDuration(long duration) {
			animDuration = duration;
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
			iconBackgroundColor = color;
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
