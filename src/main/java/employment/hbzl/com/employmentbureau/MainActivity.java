/*
 * Builds the app's main screen as a five-tab bottom bar, where each tab hosts its own activity
 * through the ActivityGroup's local activity manager. onCreate sets up the TabHost and calls
 * initview, which inflates one indicator per label and adds the tabs. ypdata recolors the bar at
 * start and on every tab change, so only the selected tab is highlighted. The first launch also
 * asks for storage and camera permissions and shows a privacy dialog until the user agrees. A
 * second back press within two seconds of the first ends the process.
 */
package employment.hbzl.com.employmentbureau;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.view.PrivacyDialog;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityGroup{

	
	private TabHost tabHost;
	private View v1, v2, v3, v4, v5;
	/**
	 * The array copies the field values when the object is built, so its slots start null;
	 * initview fills them, and only the array is read after that.
	 */
	private View[] views = { v1, v2, v3, v4, v5 };
	private int id = R.layout.buttom_button;
	/**
	 * Entry i labels tab i in the order initview adds the tabs.
	 */
	private int[] stringIds = { R.string.home, R.string.efficiency_supervision,
			R.string.information_public,  R.string.down_load,R.string.personal_center};
	 public static final int REQUEST_CODE_ASK_STORAGE = 12; // 请求码，用于权限申请
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//判断当前android版本,是否大于等于android 4.4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
		}


		tabHost = (TabHost) findViewById(R.id.tabhost1);
		// A TabHost whose tabs use Intent content needs the local activity manager passed to setup
		// before any tab is added.
		tabHost.setup(this.getLocalActivityManager());
		initview();

		/**
		 * 权限适配
		 */
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
			// Asks for all three permissions when either write-storage or camera is missing;
			// read-storage is requested but not checked. Runtime checks only run above API 22.
			if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_STORAGE);
			}

		}

		mySharedPreferences= getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		editor=mySharedPreferences.edit();
		// The default is true, so the dialog shows until agreeClick stores false. Disagreeing
		// stores nothing and closes the activity, so the dialog comes back on the next launch.
		boolean isPrivate=mySharedPreferences.getBoolean("privacy",true);
		if(isPrivate){
			final  PrivacyDialog privacyDialog=new PrivacyDialog(MainActivity.this);
			privacyDialog.setOnBtnClick(new PrivacyDialog.BtnClick() {
				@Override
				public void disAgreeClick() {
					privacyDialog.dismiss();
					finish();
				}

				@Override
				public void agreeClick() {
					privacyDialog.dismiss();
					editor.putBoolean("privacy",false);
					editor.commit();
				}

				@Override
				public void gotoPrivacy() {
					Intent intent=new Intent(MainActivity.this, PureWebViewActivity.class);
					intent.putExtra("title","隐私政策");
					intent.putExtra("url","http://www.portal.example/qxjyservice.html");
					startActivity(intent);
				}
			});
			privacyDialog.show();
		}

	}

	private void initview() {
		for (int i = 0; i < views.length; i++) {
			// Each tab needs its own indicator instance, because a view can have only one parent.
			views[i] = LayoutInflater.from(this).inflate(id, null);
			TextView text = (TextView) views[i].findViewById(R.id.buttom_text);
			text.setText(stringIds[i]);
		}

		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(views[0])
				.setContent(
						new Intent(this,
								HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(views[1])
				.setContent(
						new Intent(this,
								SuggestActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator(views[2])
				.setContent(
						new Intent(this,
								InformationPublicActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("tab4")
				.setIndicator(views[3])
				.setContent(
						new Intent(this,
		 						DownActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab5")
				.setIndicator(views[4])
				.setContent(
						new Intent(this,
								PersonalCenterActivity.class)));

		// Selects tab 0 and colors the bar once now, because the listener below only fires on
		// later changes.
		tabHost.setCurrentTab(0);
		ypdata(tabHost);
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			public void onTabChanged(String arg0) {
				ypdata(tabHost);
			}
		});

	}

	/**
	 * Gets each indicator by its index in the TabWidget, so res (selected icons) and ress (normal
	 * icons) must follow the tab order. For example, with tab 2 current, only index 2 gets white
	 * text, its selected icon and the #00ABFE background.
	 */
	private void ypdata(TabHost tabhost) {

		int res[] = { R.mipmap.home_check,R.mipmap.efficiency_supervision_check,
				R.mipmap.information_public_check,R.mipmap.xz,R.mipmap.personal_center_check };
		int ress[] = { R.mipmap.home,R.mipmap.efficiency_supervision,
				R.mipmap.information_public,R.mipmap.xzh ,R.mipmap.personal_center};
		for (int i = 0; i < ress.length; i++) {

			View view = tabhost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) view.findViewById(R.id.buttom_text);
			ImageView image = (ImageView) view.findViewById(R.id.buttom_image);

			if (tabhost.getCurrentTab() == i) {
				tv.setTextColor(Color.parseColor("#ffffff"));
				image.setImageResource(res[i]);
				view.setBackgroundColor(Color.parseColor("#00ABFE"));
			} else {

				tv.setTextColor(Color.parseColor("#1A1A1A"));
				image.setImageResource(ress[i]);
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
	}




	/**
	 * Set by the first back press and cleared by the timer task 2000 ms later; a press while it is
	 * set exits.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isQuit == false) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出程序",
						Toast.LENGTH_SHORT).show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer ends its thread and drops any pending reset task.
		timer.cancel();
	}
	/**
	 * 回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode==REQUEST_CODE_ASK_STORAGE){
			if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){

			}
		}
	}
}
