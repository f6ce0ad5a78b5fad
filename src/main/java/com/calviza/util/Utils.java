/*
 * Static fields holding values shared between screens, plus a device-id helper.
 */
package com.calviza.util;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Utils {
	public static int facescore = 0;
	public static float pfbz=0f;
	public static int test=1;
	public static double wins;
	public static float pfbz1=0,pfbz2=0;
	public static double score1=0,score2=0;
	public static int hight=0;
	public static int width=0;
	public static double onescore=0;
	/**
	 * Read by share to choose one of eight certificate backgrounds (0–7).
	 */
	public static int zhengshunum;
	public static int winner=0;
	/**
	 * path is the photo file that share decodes to show the user.
	 */
	public static String photoPath,path;
	public static int photoheight=0;
	public static int iftake1=0,iftake2=0;
	public static double sex=0,sex1=0,sex2=0;
	public Utils() {
	}

	// 设备标识：没有电话功能或没有读取手机状态的权限时用ANDROID_ID
	public static String deviceId(TelephonyManager tm, ContentResolver resolver) {
		String id = null;
		try {
			id = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		// A null device id selects ANDROID_ID, and so does a SecurityException, which leaves id
		// null.
		return id != null ? id : Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
	}

}
