package com.calviza.util;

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
	public static int zhengshunum;
	public static int winner=0;
	public static String photoPath,path;
	public static int photoheight=0;
	public static int iftake1=0,iftake2=0;
	public static double sex=0,sex1=0,sex2=0;
	public Utils() {
	}

}
