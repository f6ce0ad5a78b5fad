/*
 * Shows one tab's list, loading pages of JSON entries from the server and turning them into Square
 * items for ImageAndTextListAdapter. Each request runs on a MyThread tagged 1 (first load), 2
 * (pull-down) or 3 (load more), and httpResponse forwards that tag as the message code to handler.
 * handler parses the reply into cash through notifyData, then either replaces list or appends to
 * it. A failed reply becomes code 4, which shows a dialog whose text changes after 2.5 s and which
 * code 5 dismisses 2.5 s later.
 */
package com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adapter.ImageAndTextListAdapter;
import com.example.uploadimage.R;
import com.velnerix.HttpListen;
import com.velnerix.MyThread;
import com.velnerix.Square;
import com.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class TextFragment extends Fragment implements PullToRefreshView.OnRefreshListener,
		HttpListen {
	PullToRefreshView ptv;
	ListView listview;
	ProgressDialog pd;
	ProgressBar pb;
	/**
	 * list backs the ListView's adapter; cash stages the entries of the latest reply until
	 * handleMessage moves them into list and empties it.
	 */
	ArrayList<Square> list = new ArrayList<Square>();
	ArrayList<Square> cash = new ArrayList<Square>();
	ImageAndTextListAdapter myAdapter;
	Square imageAndText;
	String url;
	String type;
	String product;
	JSONArray array;
	/**
	 * Page offset sent to the server, advanced by 15 per load-more: 15 after the first, 30 after
	 * the second.
	 */
	int count = 0;
	TextView tv;
	Activity activity;
	// SimpleDateFormat，是以与语言环境相关的方式来格式化和分析日期的具体类
	private String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")// 刷新列表时获取的时间
			.format(new Date(System.currentTimeMillis()));
	// System.currentTimeMillis()
	// 返回当前时间以毫秒为单位的时间戳

	public static TextFragment newInstace(Context context,
                                          String productName, String row) {
		TextFragment tf = new TextFragment();
		// The context must be an Activity or this cast throws.
		tf.activity = (Activity) context;
		tf.type = row;
		tf.product = productName;
		tf.url = "http://api.example:8089/jiong/squared.jsp?row=" + row
				+ "&count=" + 0;
		// Kept as arguments too, so a fragment that the system recreates gets them back.
		Bundle args = new Bundle();
		args.putString("productName", productName);
		args.putString("row", row);
		args.putString("url", tf.url);
		tf.setArguments(args);
		return tf;
	}

	@Override
	public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle bd) {
		View view = li.inflate(R.layout.ziyemian, null);
		// These values are read back from the arguments, so a fragment recreated without
		// newInstace still gets its product, row and url.
		activity = getActivity();
		product = getArguments().getString("productName");
		type = getArguments().getString("row");
		url = getArguments().getString("url");
		ptv = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		pb = (ProgressBar) view.findViewById(R.id.progressBar1);
		ptv.setRefreshTime(time); // 上拉刷新或者下拉刷新时获取刷新的时间
		ptv.setOnRefreshListener(this);
		tv = (TextView) view.findViewById(R.id.textView5);
		listview = (ListView) ptv.findViewById(android.R.id.list);
		myAdapter = new ImageAndTextListAdapter(activity, list,product);
		listview.setAdapter(myAdapter);
		// Starts the first load with tag 1, which makes the handler replace the list.
		new MyThread(url, this, 1).start();
		return view;
	}
	public void notifyData() {
		// A null or empty array means no data: the pull view is swapped for tv only when nothing
		// is shown yet, and the spinner is always hidden.
		if (array != null && array.length() > 0) {
			try {
				for (int i = 0; i < array.length(); i++) {
					String imageUrl = array.getJSONObject(i).getString(
							"imageUrl");
					// getInt and getString throw when a key is absent, which ends the loop through
					// the catch below.
					int id = array.getJSONObject(i).getInt("id");
					int zs = array.getJSONObject(i).getInt("zan");
					int cs = array.getJSONObject(i).getInt("cai");
					String productSrc = array.getJSONObject(i).getString(
							"productSrc");
					String downloadUrl = array.getJSONObject(i).getString(
							"downLoadUrl");
					String userName = array.getJSONObject(i).getString("userName");
					int hot = array.getJSONObject(i).getInt("hot");
					// Only the last six characters are kept; a shorter name is kept whole.
					userName = userName.substring(Math.max(userName.length() - 6, 0), userName.length());
					imageAndText = new Square(id, imageUrl, zs, cs,
							downloadUrl, productSrc,userName,hot);
					// shareValue is not a constructor argument, so it is set right after
					// construction.
					imageAndText.setShareValue(array.getJSONObject(i).getString("shareValue"));

					cash.add(imageAndText);

				}
			} catch (Exception e) {
				// 解析失败时保留已解析的条目
			}
		} else {
			if (list.size() == 0) {
				ptv.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
			}
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The request starts after a 1000 ms delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 下拉刷新从第一页重新加载
				count = 0;
				// The url field always carries offset 0, so a pull-down reloads the first page.
				new MyThread(url, TextFragment.this, 2).start();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// count advances before the reply arrives, so after a failed request the next
				// load-more asks for the following offset.
				count += 15;
				String url = "http://api.example:8089/jiong/squared.jsp?row="
						+ type + "&count=" + count;
				new MyThread(url, TextFragment.this, 3).start();
			}
		}, 1000);
	}

	@Override
	public void httpResponse(String responseMesg, int threadID) {
		Message msg = new Message();
		try {
			// A reply starting with "f:", or one that is not a JSON array, is treated as a server
			// failure and sends message 4. The parsed array travels with its message.
			if (!responseMesg.startsWith("f:")) {
				// Throws JSONException for a body that is not a JSON array, which is caught below
				// and sent as code 4.
				msg.obj = new JSONArray(responseMesg);
				System.out.println("array.size()=" + ((JSONArray) msg.obj).length());
				msg.what = threadID;
				handler.sendMessage(msg);
			} else {
				msg.what = 4;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Created with the fragment, so handleMessage runs on the looper of the thread that built it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pb.setVisibility(View.GONE);
			// The array must be set before notifyData reads the field and cleared afterwards. A
			// code 4 or 5 message has no obj, so notifyData takes its no-data branch.
			array = (JSONArray) msg.obj;
			notifyData();
			array = null;
			switch (msg.what) {
			case 1:
				// Tags 1 and 2 replace the list with the new page; tag 3 appends to it.
				list.clear();
				list.addAll(cash);
				cash.clear();
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				list.clear();
				list.addAll(cash);
				cash.clear();
				myAdapter.notifyDataSetChanged();
				ptv.onHeaderRefreshComplete();
				// Updates the refresh-time label to the moment this pull-down completed.
				ptv.setRefreshTime(time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				break;
			case 3:
				list.addAll(cash);
				cash.clear();
				myAdapter.notifyDataSetChanged();
				ptv.onFooterRefreshComplete();
				break;
			case 4:
				// Both refresh indicators are closed because code 4 can follow any of the three
				// requests.
				ptv.onHeaderRefreshComplete();
				ptv.onFooterRefreshComplete();
				pd = new ProgressDialog(activity);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("未知错误,正在提交错误报告请稍候......");
				pd.setIndeterminate(false);
				pd.setCancelable(true);
				pd.show();
				// The two 2.5 s delays are chained: the message text changes after the first, and
				// code 5 is sent after the second.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pd.setMessage("上传成功,对您造成的不便深感歉意");
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = 5;
								handler.sendMessage(msg);
							}
						}, 2500);
					}
				}, 2500);
				break;
			case 5:
				// pd was created by the code 4 case, which always comes before code 5.
				pd.dismiss();
				break;

			}
		}
	};
}
