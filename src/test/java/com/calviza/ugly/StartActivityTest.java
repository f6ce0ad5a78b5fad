package com.calviza.ugly;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.activity.Guangchang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void eachEntryStartsItsScreen() {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		ViewGroup entries = (ViewGroup) activity.findViewById(android.R.id.content);
		entries = (ViewGroup) entries.getChildAt(0);
		assertEquals(3, entries.getChildCount());

		entries.getChildAt(0).performClick();
		Intent face = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarmerActivity.class.getName(), face.getComponent().getClassName());
		assertEquals(0, face.getExtras().getInt("", -1));

		entries.getChildAt(1).performClick();
		assertEquals(ImageGridActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		entries.getChildAt(2).performClick();
		Intent square = shadowOf(activity).getNextStartedActivity();
		assertEquals(Guangchang.class.getName(), square.getComponent().getClassName());
		assertEquals("13", square.getStringExtra("productName"));
	}
}
