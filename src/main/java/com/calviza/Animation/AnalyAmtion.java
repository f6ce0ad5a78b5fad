package com.calviza.Animation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calviza.ugly.GetPoints;
import com.calviza.ugly.showphoto;
import com.calviza.util.CallBackimg;
import com.calviza.util.ImageHttpThread;
import com.calviza.util.Utils;
import com.calviza.util.getFaceData;

import java.io.FileInputStream;

/**
 * Shows the saved photo while the face server analyses it, scores the reply and opens the result.
 */
public class AnalyAmtion extends Activity implements CallBackimg
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout viewGroup = new LinearLayout(this);
		viewGroup.setOrientation(LinearLayout.VERTICAL);
		ImageView photo = new ImageView(this);
		photo.setImageBitmap(BitmapFactory.decodeFile(Utils.path));
		viewGroup.addView(photo);
		viewGroup.addView(new ProgressBar(this));
		setContentView(viewGroup);

		byte[] picbyte = new byte[0];
		try
		{
			picbyte = ImageHttpThread.readInputStream(new FileInputStream(Utils.path));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		new getFaceData(this, picbyte, "", "").start();
	}

	@Override
	public void callbackimg(String strResult)
	{
		GetPoints.calJsonString(strResult, 0);
		Utils.wins = Utils.onescore / 10;
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent();
				intent.setClass(AnalyAmtion.this, showphoto.class);
				startActivity(intent);
				AnalyAmtion.this.finish();
			}
		});
	}
}
