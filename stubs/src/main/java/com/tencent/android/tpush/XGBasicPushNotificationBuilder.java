// Stand-in for the XG push SDK's notification style builder: keeps what it is given.
package com.tencent.android.tpush;

import android.net.Uri;

/**
 * Nothing here reads the kept values, unlike the XG SDK, which styles its notifications with them.
 */
public class XGBasicPushNotificationBuilder {

	private int icon;
	private Uri sound;
	private int defaults;
	private int largeIcon;
	private int number;
	private int smallIcon;
	private int flags;

	public XGBasicPushNotificationBuilder setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public XGBasicPushNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public XGBasicPushNotificationBuilder setDefaults(int defaults) {
		this.defaults = defaults;
		return this;
	}

	public XGBasicPushNotificationBuilder setNotificationLargeIcon(int largeIcon) {
		this.largeIcon = largeIcon;
		return this;
	}

	public XGBasicPushNotificationBuilder setNumber(int number) {
		this.number = number;
		return this;
	}

	public XGBasicPushNotificationBuilder setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
		return this;
	}

	public XGBasicPushNotificationBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}
}
