/*
 * Full-screen activity showing a user ID taken from the device identifier and a pager of three
 * tabs. Each tab is a TextFragment for the product name passed in the launching intent and one
 * sort key from type. Tapping the finish image toggles a panel of three counters read from shared
 * preferences. tag records whether that panel is open; onResume and onPause reset it to 0, so the
 * next tap always opens the panel.
 */
package com.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.adapter.ImageAndTextListAdapter;
import com.calviza.util.Utils;
import com.example.uploadimage.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

public class Guangchang extends FragmentActivity implements View.OnClickListener {
	SharedPreferences user_info;
	String  imei;// 获取的用户唯一标识
	String user;// 用户ID
	/**
	 * Set from the display width in each onCreate and public static so other classes can read it;
	 * it stays 0 until the first onCreate runs.
	 */
	public static int width;
	TabPageIndicator indicator;
	/**
	 * titles and type are parallel: the tab at position i shows titles[i] and its fragment is
	 * built with type[i].
	 */
	String[] titles = { "最新", "最热", "最火" };
	String[] type = { "id", "zan","hot" };
	Button quanbu, fenlei;
	/**
	 * tag is 1 while the counter panel is visible and 0 otherwise.
	 */
	int tag = 0, tag1 = 0;
	FragmentPagerAdapter myAdapter;
	String productSrc;
	TelephonyManager telephonyManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.square);
		width = getWindowManager().getDefaultDisplay().getWidth();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = Utils.deviceId(telephonyManager, getContentResolver());
		ShareSDK.initSDK(this);
		user_info = getSharedPreferences(ImageAndTextListAdapter.user_info,
				MODE_PRIVATE);
		// The shown user ID is the last six characters of the device ID, or of ANDROID_ID where
		// there is none or it may not be read; an ID shorter than six characters makes substring
		// throw.
		user = imei.substring(imei.length() - 6,
				imei.length());// 将手机的唯一标识符做尾用户ID
		rela = (ImageView) this.findViewById(R.id.finish);
		userID = (TextView) this.findViewById(R.id.userID);
		userID.setText(user);// 设置用户ID
		// The launching intent must carry extras; without them bundle is null and the next line
		// throws.
		Bundle bundle = this.getIntent().getExtras();
		productSrc = bundle.getString("productName");// 获取产品名
		rela.setOnClickListener(this);
		lin = (RelativeLayout) this.findViewById(R.id.user_infomation);
		ljdl = (TextView) findViewById(R.id.ljdl);
		ljcl = (TextView) findViewById(R.id.ljcl);
		ljfx = (TextView) findViewById(R.id.ljfx);
		indicator = (TabPageIndicator) findViewById(R.id.tabpagerindicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Built after productSrc is read, because getItem hands productSrc to every fragment it
		// creates.
		myAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(myAdapter);
		indicator.setViewPager(viewPager);
		
		
		quanbu = (Button) super.findViewById(R.id.quanbu);
		fenlei = (Button) super.findViewById(R.id.fenlei);
		
	}
	@Override
	public void onBackPressed() {
		// The back key always finishes the activity; hiding the panel first matters only when it
		// is open.
		if (tag == 1) {
			lin.setVisibility(View.GONE);
		}
		this.finish();
	}

	// "onResume"在Activity从后台重新回到前台时被调用 --友盟
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Tells the pager that its adapter's data may have changed each time the activity comes
		// back to the front.
		viewPager.getAdapter().notifyDataSetChanged();
		tag = 0;
		tag1 = 0;

	}

	// "onPause"是与"onResume"相对应的方法，在Activity从前台进入后台被调用 --友盟
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		tag = 0;
		tag1 = 0;
		 // Fetches the preferences object again so onClick reads counters through the current one.
		 user_info = getSharedPreferences(ImageAndTextListAdapter.user_info,
					MODE_PRIVATE);// 添加用户数据统计
	}

	@Override
	public void onClick(View v) {
		 // Counters are read on every tap, so values stored since the last tap show up; a missing
		 // key shows 0, and a stored 3 shows " 3次".
		 ljdl.setText(" " + user_info.getInt("user_ljdl", 0) + "次");// 添加用户数据统计
		 ljcl.setText(" " + user_info.getInt("user_ljcl", 0) + "次");// 添加用户数据统计
		 ljfx.setText(" " + user_info.getInt("user_ljfx", 0) + "次");// 添加用户数据统计
		 if (tag == 0) {
			 lin.setVisibility(View.VISIBLE);
			 tag = 1;
		 } else {
			 lin.setVisibility(View.GONE);
			 tag = 0;
		 }
	}

	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Position 1, for example, gives a fragment sorted by "zan".
			return TextFragment.newInstace(Guangchang.this, productSrc, type[position]);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position].toUpperCase();
		}
		@Override
		public int getCount() {
			// The tab count follows titles, so adding a title also needs a matching entry in
			// type.
			return titles.length;
		}
	}
	ViewPager viewPager;
	RelativeLayout lin;
	ImageView rela;
	TextView userID, ljdl, ljcl, ljfx;
}
