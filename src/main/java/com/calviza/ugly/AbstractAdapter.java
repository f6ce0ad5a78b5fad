package com.calviza.ugly;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {
	protected List<T> lists;

	public AbstractAdapter(Activity context, List<T> lists) {
		this.lists = lists;
	}
}
