/*
 * Fills one grid cell per map in the list with the image decoded from the file path under
 * "imgpath" and the text under "pingfen". getView inflates a new cell on each call instead of
 * reusing convertView, and a path that fails to decode leaves the layout's own image in place.
 */
package com.calviza.ugly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends AbstractAdapter<HashMap<String, Object>>{
	
	private Context context;
	private String[] names;
	private int[] images;
	LayoutInflater inflater;

	public MyAdapter(Activity context, ArrayList<HashMap<String, Object>> imgUrlList) {
		super(context, imgUrlList);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself, not the map at that position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.grid_item, null);
		ImageView bImageView = (ImageView) convertView.findViewById(R.id.girlitem);
		TextView bTextView = (TextView) convertView.findViewById(R.id.netscore);
		Bitmap bitmap = BitmapFactory.decodeFile(((String) lists.get(position).get("imgpath")));
		if (bitmap != null) {
			bImageView.setImageBitmap(bitmap);
		}
		// A non-null value other than a String throws ClassCastException at this cast; null shows
		// as empty text.
		bTextView.setText((String) lists.get(position).get("pingfen"));
		return convertView;
	}

}
