package com.calviza.ugly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.activity.Guangchang;

/**
 * The launcher: opens the face test, the image grid and the square.
 */
public class StartActivity extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout viewGroup = new LinearLayout(this);
		viewGroup.setOrientation(LinearLayout.VERTICAL);
		addEntry(viewGroup, "测测颜值", new Intent(this, CarmerActivity.class).putExtra("", 0));
		addEntry(viewGroup, "照片墙", new Intent(this, ImageGridActivity.class));
		addEntry(viewGroup, "广场", new Intent(this, Guangchang.class).putExtra("productName", "13"));
		setContentView(viewGroup);
	}

	private void addEntry(LinearLayout viewGroup, String title, final Intent intent)
	{
		Button button = new Button(this);
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(intent);
			}
		});
		viewGroup.addView(button);
	}
}
