/*
 * Shows a grid of remote images, one page of fifteen at a time, and opens a tapped image's URL in
 * MyWeb. Each request starts an HttpThread for imgurl plus the offset count. A reply string given
 * to callback is parsed on the main thread by excuteResult, which refills the list shared with
 * ImageAdapter and sends message 1 to handler to refresh the grid and close the loading dialog.
 * The paging buttons move count by fifteen, or reset it, before requesting again.
 */
package com.calviza.ugly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.activity.MyWeb;
import com.calviza.util.CallBackable;
import com.calviza.util.HttpThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridActivity extends Activity implements CallBackable {

	ImageAdapter ia;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String[] imageUrls;
	DisplayImageOptions options;
	/**
	 * Set from the size of the last parsed page; while true, NextClick does not request.
	 */
	private boolean iflast;
	ArrayList<String> list;
	protected AbsListView listView;
	ProgressDialog pd;
	/**
	 * Offset appended to imgurl: 0 for the first page, then 15, 30 and so on, moved by the paging
	 * buttons.
	 */
	int count = 0;
	String imgurl = "http://www.images.example:8089/jiong/squared_ugly.jsp?count=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);
		// The loader singleton must be initialized before getView calls displayImage, which
		// happens only after the adapter is attached below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在载入中,请稍后");
		pd.setCanceledOnTouchOutside(false);
		list = new ArrayList<String>();
		pd.show();
		ia = new ImageAdapter(this, list);
		// The request starts before options and the adapter are set. Its result goes through the
		// main thread's queue, which runs only after onCreate returns.
		new HttpThread(this, imgurl + count).start();
		System.out.println(imgurl + count);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		listView = (GridView) findViewById(R.id.gridview);
		listView.setAdapter(ia);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}
		});
	}

	/**
	 * At offset 0 only a toast appears; otherwise the offset drops by 15 and that page is
	 * requested, and the grid changes only once its reply has been parsed.
	 */
	public void BeforeClick(View v) {
		if (count == 0) {
			Toast.makeText(this, "已经是第一波了~", Toast.LENGTH_LONG).show();
		} else {
			count -= 15;
			new HttpThread(this, imgurl + count).start();
			System.out.println(imgurl + count);
		}
	}

	/**
	 * Repeated taps before a reply each add 15, since iflast changes only when a reply is parsed.
	 */
	public void NextClick(View v) {
		if (iflast) {
			Toast.makeText(this, "已经是最后一波了~", Toast.LENGTH_LONG).show();
		} else {
			count += 15;
			new HttpThread(this, imgurl + count).start();
			System.out.println(imgurl + count);
		}
	}

	public void NetBack(View v) {
		finish();
	}

	/**
	 * Goes back to the first page without showing the loading dialog.
	 */
	public void NetRefresh(View v){
		count=0;
		new HttpThread(this, imgurl + count).start();
	}

	public class ImageAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> list;

		public ImageAdapter(Context context, ArrayList<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view carries its ViewHolder in its tag, so only a newly inflated view
			// looks up its child views.
			final ViewHolder holder;
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_image,
						parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.progress);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The listeners use this call's holder, so events update the bar of the cell being
			// bound; progress is a percentage, e.g. 30 of 120 gives round(25.0) = 25.
			imageLoader.displayImage(list.get(position), holder.imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							holder.progressBar.setProgress(Math.round(100.0f
									* current / total));
						}
					});
			return view;
		}

		class ViewHolder {
			ImageView imageView;
			ProgressBar progressBar;
		}
	}

	private void startImagePagerActivity(int position) {
		// The tapped position indexes the shared list, so the extra is the URL of that cell.
		startActivity(new Intent(this, MyWeb.class).putExtra("imageUrl", list.get(position)));
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listView.requestLayout();
				ia.notifyDataSetChanged();
				pd.dismiss();
				break;
			}
		}

	};

	// 根据网络数据查询页面
	private void excuteResult(String str) {
		// list is the same instance the adapter holds, so this runs on the main thread and the grid
		// is told in the same step. It is cleared only once the page parses as an array, so a
		// failed page leaves the list and the grid as they were, and the dialog stays.
		try {
			JSONArray ary = new JSONArray(str);
			list.clear();
			// Fewer than 15 entries marks the last page; exactly 15 keeps forward paging open.
			if (ary.length() < 15) {
				iflast = true;
			} else {
				iflast = false;
			}
			for (int i = 0; i < ary.length(); i++) {
				JSONObject bean = ary.getJSONObject(i);
				list.add(bean.getString("imageUrl"));
			}
			// dispatchMessage calls handleMessage at once on this thread instead of queuing it, so
			// the grid refreshes before this method returns.
			handler.dispatchMessage(handler.obtainMessage(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callback(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				excuteResult(str);
			}
		});
	}
}
