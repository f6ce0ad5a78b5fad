/*
 * Scores a face from landmark coordinates given as JSON and stores the score in a shared Utils
 * field. calJsonString reads seven landmark groups into one map, measures distances between chosen
 * points and forms eight ratios for getpingfen. getpingfen rates each ratio by its distance from a
 * target and returns the lowest rating. calScore turns that rating into a class and a partly
 * random score, written to the Utils field picked by pknum. Utils.sex must be set before a call,
 * since getpingfen reads it.
 */
package com.calviza.ugly;

import android.graphics.PointF;

import com.calviza.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPoints_new {

	/**
	 * Input of 20 characters or fewer is ignored. A missing array, x or y raises JSONException,
	 * which is printed, and then no score is stored.
	 */
	public static void calJsonString(String str, int pknum) {
		int length = str.length();
		try {
			if (length > 20) {
				JSONObject obj = new JSONObject(str);
				HashMap<String, PointF> map = new HashMap<String, PointF>();
				for (int i = 0; i < 7; i++) {
					JSONArray array = null;
					switch (i) {
					case 0:
						array = obj.getJSONArray("lian");
						break;
					case 1:
						array = obj.getJSONArray("zuoMei");
						break;
					case 2:
						array = obj.getJSONArray("youMei");
						break;
					case 3:
						array = obj.getJSONArray("zuoYan");
						break;
					case 4:
						array = obj.getJSONArray("youYan");
						break;
					case 5:
						array = obj.getJSONArray("biziLunkuo");
						break;
					case 6:
						array = obj.getJSONArray("zui");
						break;
					}
					for (int j = 0; j < array.length(); j++) {
						JSONObject array2 = array.getJSONObject(j);
						PointF pf = new PointF();
						pf.x = array2.getInt("x");
						pf.y = array2.getInt("y");
						// The key is the group index followed by the point index, so group 0 point
						// 13 is "013" and group 4 point 4 is "44"; groups run 0 to 6 in the case
						// order above. Every key read below must be present, since a missing one
						// gives null and the NullPointerException is not caught here.
						map.put(i+""+j, pf);
					}
				}
				System.out.println("一共有多少个坐标"+(map.get("44")).x);
				//iris_l7_l5
				double eye_nei_corner = Math.sqrt(Math.pow(
						Math.abs((map.get("42")).x - (map.get("32")).x), 2)
						+ Math.pow(
								Math.abs((map.get("42")).y - (map.get("32")).y),
								2));
				//iris_l2_l5
				double eye_wai_corner = Math.sqrt(Math.pow(
						Math.abs((map.get("40")).x - (map.get("30")).x), 2)
						+ Math.pow(
								Math.abs((map.get("40")).y - (map.get("30")).y),
								2));
				//iris_204_208
				double eye_center = Math.sqrt(Math.pow(
						Math.abs((map.get("44")).x - (map.get("34")).x), 2)
						+ Math.pow(
								Math.abs((map.get("44")).y - (map.get("34")).y),
								2));
				//iris_204_104
				double eye_l_chang = Math.sqrt(Math.pow(
						Math.abs((map.get("63")).x - (map.get("44")).x), 2)
						+ Math.pow(
								Math.abs((map.get("63")).y - (map.get("44")).y),
								2));

				//face_105_109
				double contour_l7 = Math.sqrt(Math.pow(
						Math.abs((map.get("05")).x - (map.get("09")).x), 2)
						+ Math.pow(
								Math.abs((map.get("05")).y - (map.get("09")).y),
								2));

				//face_101_113
				double contour_center = Math.sqrt(Math.pow(
						Math.abs((map.get("01")).x - (map.get("013")).x), 2)
						+ Math.pow(
								Math.abs((map.get("01")).y - (map.get("013")).y),
								2));

				double face_center = Math.sqrt(Math.pow(
						Math.abs((map.get("63")).x - (map.get("54")).x), 2)
						+ Math.pow(
								Math.abs((map.get("63")).y - (map.get("54")).y),
								2));

				
				//iris_107_134
				double contour_eye_center = Math.sqrt(Math.pow(
						Math.abs((map.get("07")).x - ((map.get("44")).x + (map.get("34")).x)/2), 2)
						+ Math.pow(
								Math.abs((map.get("07")).y - ((map.get("44")).y + (map.get("34")).y)/2),
								2));

				//iris_204_232
				double cheek = Math.sqrt(Math.pow(
						Math.abs((map.get("63")).x - (map.get("69")).x), 2)
						+ Math.pow(
								Math.abs((map.get("63")).y - (map.get("69")).y),
								2));

				//nose_208_212
				double noise_kuan = Math.sqrt(Math.pow(
						Math.abs((map.get("52")).x - (map.get("56")).x), 2)
						+ Math.pow(
								Math.abs((map.get("52")).y - (map.get("56")).y),
								2));

				//nose_204_208
				double noise_chang = Math.sqrt(Math.pow(
						Math.abs((map.get("54")).x - ((map.get("50")).x + (map.get("58")).x)/2), 2)
						+ Math.pow(
								Math.abs((map.get("54")).y - ((map.get("50")).y + (map.get("58")).y)/2),
								2));

				double noise_contour = Math.sqrt(Math.pow(
						Math.abs((map.get("54")).x - (map.get("07")).x), 2)
						+ Math.pow(
								Math.abs((map.get("54")).y - (map.get("07")).y),
								2));

				// Like the other distances, this is the root of the summed squared x and y
				// differences, here measured to the midpoint of point 3 of groups 1 and 2; e.g.
				// (10,20) and (30,40) give midpoint (20,30), and from (20,34) the distance is 4.
				double contour_eyebrow = Math.sqrt(Math.pow(
						Math.abs((map.get("07")).x - ((map.get("13")).x + (map.get("23")).x)/2), 2)
						+ Math.pow(
								Math.abs((map.get("07")).y - ((map.get("13")).y + (map.get("23")).y)/2),
								2));

				//mouth_208_220
				double mouth_l_chang = Math.sqrt(Math.pow(
						Math.abs((map.get("66")).x - (map.get("60")).x), 2)
						+ Math.pow(
								Math.abs((map.get("66")).y - (map.get("60")).y),
								2));
				
				//iris_504_502
				double right_eye_kuan = Math.sqrt(Math.pow(
						Math.abs((map.get("40")).x - (map.get("42")).x), 2)
						+ Math.pow(
								Math.abs((map.get("40")).y - (map.get("42")).y),
								2));
				
				
				//iris_502_500
				double left_eye_kuan = Math.sqrt(Math.pow(
						Math.abs((map.get("30")).x - (map.get("32")).x), 2)
						+ Math.pow(
								Math.abs((map.get("30")).y - (map.get("32")).y),
								2));
				// A zero distance in a denominator gives Infinity or NaN, whose text no longer
				// parses as a float once it is cut below.
				double nl_ec = noise_chang / eye_center;
				// Arguments match getpingfen by position, not by name: er_cc fills el_c2 and el_er
				// fills er_el.
				double er_cc = right_eye_kuan / contour_center;
				double el_er = left_eye_kuan / right_eye_kuan;
				double en_nk = eye_nei_corner / noise_kuan;
				double en_ew = eye_nei_corner / eye_wai_corner;
				double en_c2 = eye_nei_corner / contour_center;
				double nk_nl = noise_kuan / noise_chang;
				double c7_c2 = contour_l7 / contour_center;
				double nc_ce = noise_contour / contour_eyebrow;

				// Each ratio is cut to its first five characters, so 0.76342 becomes 0.763; a shorter
				// text such as 1.0 is padded with zeros first. The argument order must match the
				// getpingfen parameters.
				int zongfen = getpingfen(0, Float.valueOf((nl_ec+"0000").substring(0, 5)), 
						Float.valueOf((er_cc+"0000").substring(0, 5)), 
						Float.valueOf((el_er+"0000").substring(0, 5)), 
						Float.valueOf((en_nk+"0000").substring(0, 5)), 
						Float.valueOf((en_c2+"0000").substring(0, 5)), 
						Float.valueOf((nk_nl+"0000").substring(0, 5)), 
						Float.valueOf((c7_c2+"0000").substring(0, 5)), 
						Float.valueOf((nc_ce+"0000").substring(0, 5)));
				System.out.println("zongfen"+zongfen);
				calScore(zongfen, pknum);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each ratio's distance from its target is divided by a step, rounded up and taken from 11, so
	 * a distance of exactly zero rates 11, one within one step rates 10, and far-off ratios can
	 * fall to zero or below. The c7_c2 target is 0.66 when Utils.sex is 0 and 0.7 otherwise.
	 */
	public static int getpingfen(int sex, float nl_ec, float el_c2,
			float er_el, float en_nk, float en_c2, float nk_nl, float c7_c2,
			float nc_ce) {
		float ac = (float) Math.abs(nl_ec - 0.76); // 鼻／眼间距 0.76<->0.04
		float bc = (float) Math.abs(el_c2 - 0.2); // 左眼／轮廓 0.20<->0.03
		float cc = Math.abs(er_el - 1);// 右眼／左眼 1.00 <->0.06

		float dc = Math.abs(en_nk - 1); // 鼻／眼间距 1.00<->0.06
		float ec = (float) Math.abs(en_c2 - 0.26); // 眼间距／轮廓 0.26 <->0.04
		float fc = (float) Math.abs(nk_nl - 0.7); // 鼻宽／鼻长 0.70<-> 0.05
		float gc;
		if (Utils.sex == 0)
			gc = (float) Math.abs(c7_c2 - 0.66);// 七号点到中轴线/ 下巴4
		else
			gc = (float) Math.abs(c7_c2 - 0.7);// 七号点到中轴线/ 下巴 4
		float hc = (float) Math.abs(nc_ce - 0.5);// 鼻轮廓／眉额脸长 0.50<->0.05

		// E.g. nl_ec 0.81 gives ac about 0.05; 0.05 / 0.04 = 1.25, rounded up to 2, so acn is 9.
		int acn = 11 - (int) Math.ceil(ac / 0.04);
		int bcn = 11 - (int) Math.ceil(bc / 0.03);
		int ccn = 11 - (int) Math.ceil(cc / 0.06);
		int dcn = 11 - (int) Math.ceil(dc / 0.06);
		int ecn = 11 - (int) Math.ceil(ec / 0.04);
		int fcn = 11 - (int) Math.ceil(fc / 0.05);
		int gcn = 11 - (int) Math.ceil(gc / 0.04);
		int hcn = 11 - (int) Math.ceil(hc / 0.05);
		int[] bzs = new int[] { acn, bcn, ccn, dcn, ecn, fcn, gcn, hcn };
		// After an ascending sort the first entry is the smallest, so the worst-matching ratio
		// decides: ratings 10, 9, 8 and five 10s return 8.
		Arrays.sort(bzs);
		return bzs[0];
	}

	/**
	 * Ratings 10 down to 3 map to classes 1 to 8; any other rating, such as 11 or 2, keeps class
	 * 9.
	 */
	public static void calScore(int zongfen, int pknum) {
		int clsnum = 9;
		switch (zongfen) {
		case 10:
			clsnum = 1;
			break;
		case 9:
			clsnum = 2;
			break;
		case 8:
			clsnum = 3;
			break;
		case 7:
			clsnum = 4;
			break;
		case 6:
			clsnum = 5;
			break;
		case 5:
			clsnum = 6;
			break;
		case 4:
			clsnum = 7;
			break;
		case 3:
			clsnum = 8;
			break;
		}
		System.out.println("我是第几类" + clsnum);
		float score = 0.00f;
		// Class 2 falls through to the shared case, so classes 2 to 8 score clsnum - 2 plus one of
		// 0, 0.2, 0.4, 0.6 or 0.8; class 5 gives 3.0 to 3.8. Class 1 scores 0, and class 9 scores
		// 8.0 to 9.8 in steps of 0.2.
		switch (clsnum) {
		case 2:
			float a = new Random().nextInt(5) * 0.20f;
		case 8:
		case 7:
		case 6:
		case 5:
		case 4:
		case 3:
			score = new Random().nextInt(5) * 0.20f + (clsnum - 2);
			break;
		case 1:
			score = 0.00f;
			break;
		default:
			score = new Random().nextInt(10) * 0.20f + 8;
			break;
		}
		System.out.println("脸部最终得分是" + score);

		// Any pknum other than 0, 1 or 2 stores nothing.
		switch (pknum) {
		case 0:
			Utils.onescore = score;
			break;
		case 1:
			Utils.score1 = score;
			break;
		case 2:
			Utils.score2 = score;
			break;
		}
	}
}
