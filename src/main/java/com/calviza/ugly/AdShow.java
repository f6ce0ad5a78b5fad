/*
 * Opens AdViewActivity from whatever Context it is given; the new-task flag lets a context that is
 * not an activity start it.
 */
package com.calviza.ugly;

import android.content.Context;
import android.content.Intent;

import panda.catdogs.zql.IShow;

public class AdShow implements IShow
{
	Context mcontext;
	
	@Override
	public void show(Context context)
	{
		mcontext = context;
		System.out.println("show");
		
		Intent intent = new Intent();
		intent.setClass(context, AdViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
