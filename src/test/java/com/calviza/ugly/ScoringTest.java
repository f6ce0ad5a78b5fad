package com.calviza.ugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calviza.util.Utils;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

	private static int band(double sex, double score) {
		showphoto result = new showphoto();
		result.random = new Random();
		Utils.sex = sex;
		Utils.onescore = score;
		result.getpingjia();
		assertTrue(ReflectionHelpers.<String>getField(result, "str").length() > 0);
		return Utils.zhengshunum;
	}

	@Test
	public void commentAndCertificateFollowSexAndScoreBand() {
		assertEquals(0, band(0, 0));
		assertEquals(0, band(0, 3));
		assertEquals(1, band(0, 3.2));
		assertEquals(2, band(0, 6.5));
		assertEquals(3, band(0, 6.6));
		assertEquals(3, band(0, 10));
		assertEquals(4, band(0.025, 3));
		assertEquals(5, band(0.025, 5));
		assertEquals(6, band(0.025, 5.2));
		assertEquals(7, band(0.025, 9.8));
		assertEquals(7, band(0.025, 10));
		showphoto result = new showphoto();
		result.getpingjia();
		assertEquals("恭喜你满分了！难道你是“凤姐”吗", ReflectionHelpers.getField(result, "str"));
	}

	@Test
	public void calScoreMapsLevelsToClassesAndStoresByPknum() {
		GetPoints.calScore(10, 0);
		assertEquals(0, Utils.onescore, 0);
		GetPoints.calScore(9, 1);
		assertTrue(Utils.score1 >= 0 && Utils.score1 <= 0.81);
		GetPoints.calScore(3, 2);
		assertTrue(Utils.score2 >= 6 && Utils.score2 <= 6.81);
		GetPoints.calScore(2, 0);
		assertTrue(Utils.onescore >= 8 && Utils.onescore <= 9.81);
		Utils.onescore = 4.4;
		GetPoints.calScore(10, 3);
		assertEquals(4.4, Utils.onescore, 0);
	}

	private static int level(int sex, float c7_c2, float y_x) {
		return GetPoints.getpingfen2(sex, 0.76f, 0.23f, 1f, 1f, 0.26f, 0.7f, c7_c2, 0.33f, 0.25f, y_x);
	}

	@Test
	public void getpingfen2BandsTheWeightedTotal() {
		assertEquals(10, level(1, 0.7f, 0));
		assertEquals(8, level(1, 0.7f, 15));
		assertEquals(2, level(1, 0.7f, 40));
		assertEquals(1, level(1, 0.7f, 60));
		// c7_c2 aims at 0.66 for sex 0 and 0.7 otherwise: 0.72 is one step off 0.7, two off 0.66
		assertEquals(7, GetPoints.getpingfen2(1, 0.76f, 0.23f, 1.05f, 1.05f, 0.26f, 0.7f, 0.72f, 0.33f, 0.25f, 20));
		assertEquals(6, GetPoints.getpingfen2(0, 0.76f, 0.23f, 1.05f, 1.05f, 0.26f, 0.7f, 0.72f, 0.33f, 0.25f, 20));
	}

	@Test
	public void shortReplyLeavesTheScoreAlone() {
		Utils.onescore = 3.4;
		GetPoints.calJsonString("0", 0);
		GetPoints.calJsonString("{\"lian\":[],\"zui\":[]}", 0);
		assertEquals(3.4, Utils.onescore, 0);
	}
}
