/*
 * Builds the home screen and keeps it filled from the server through the shared HttpCallBack. It
 * sends three requests, each tagged with a request code: code 1 for banner pictures, code 2 for
 * hot articles, and code 33 for a login using the phone and password stored in the "userInfo"
 * preferences. callback() dispatches on that code. Banner data rebuilds the CycleViewPager,
 * article data replaces the list adapter, and a successful login sets UrlCommon.userDTO and saves
 * the returned credentials. Pulling down from the top re-requests banners and articles only.
 * Pressing back twice within 2000 ms exits the process.
 */
package employment.hbzl.com.employmentbureau;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.adapter.HomeAdapter;
import com.norralio.common.HttpCallBack;
import com.norralio.common.UrlCommon;
import com.norralio.employmentservice.EmploymentServiceActivity;
import com.norralio.info.ADInfo;
import com.norralio.info.BaseInfos;
import com.norralio.info.HotDTO;
import com.norralio.info.PolicyInterpretationDTO;
import com.norralio.info.UserDTO;
import com.norralio.networkoffice.NetworkOfficeActivity;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.norralio.policyinterpretation.PolicyInterpretationActivity;
import com.norralio.publicentrepreneurship.EntrepreneurshipActivity;
import com.norralio.universitycolumn.UniversityColumnActivity;
import com.norralio.view.ListViewForScrollView;
import com.hebl.banner.CycleViewPager;
import com.hebl.banner.ViewFactory;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity implements View.OnClickListener,HttpCallBack.CallBack{
	private PullToRefreshScrollView pull_scrollview;
	private ScrollView scrollView;
	private TextView title_text;
	private LinearLayout zcjd,jyfw,gxzl,dzcy,wlbg;
	private ListViewForScrollView list;
	private HttpCallBack httpCallBack;
	private GsonBuilder builder;
	private Gson gson;
	private CycleViewPager cycleViewPager;
	private HomeAdapter adapter;
	/**
	 * Banner image views in wraparound order, with one more view at each end than there are
	 * entries in infos. For example, with 3 pictures this holds pic3, pic1, pic2, pic3, pic1.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<HotDTO> hotDTOs=new ArrayList<>();
	/**
	 * Replaced by each successful code-2 response and passed to the adapter as the same list, so a
	 * clicked row position indexes straight into it.
	 */
	private List<PolicyInterpretationDTO> articleInfos=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		httpCallBack=new HttpCallBack();
		builder=new GsonBuilder();
		gson=builder.create();
		initView();
		// Must be read before the stored phone and password below and before any code-33 response
		// can reach remember(), which writes through this editor.
		mySharedPreferences=this.getSharedPreferences("userInfo",MODE_PRIVATE);
		editor=mySharedPreferences.edit();
		httpCallBack.onCallBack(this);
		// Codes 1, 2 and 33 must stay distinct, because callback() tells the responses apart only
		// by these numbers.
		httpCallBack.httpBackWithoutParams("http://203.0.113.10:8080/EmploymentBureauService/hotPicController.do?getHotPicDtos",1,new TypeToken<BaseInfos<List<HotDTO>>>(){}.getType());
		RequestParams params1 = new RequestParams();
		params1.put("row",6);
		params1.put("page",1);
		// The same row and page values are sent again by the pull-to-refresh listener.
		httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getHotArticle", params1, 2, new TypeToken<BaseInfos<List<PolicyInterpretationDTO>>>() {}.getType());
		// If nothing has been saved, both values default to empty strings and the login request is
		// still sent; callback() acts only on a "200" code.
		phone = mySharedPreferences.getString("phone","");
		pwd = mySharedPreferences.getString("password","");
		httpCallBack.onCallBack(this);
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", pwd);
		httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?loginX", params, 33, new TypeToken<BaseInfos<UserDTO>>() {
		}.getType());
	}
	private void initView() {
		pull_scrollview =(PullToRefreshScrollView)findViewById(R.id.pull_scrollview);
		pull_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置使用下拉刷新模式，从头下拉
		pull_scrollview.setOnRefreshListener(listener);
		scrollView = pull_scrollview.getRefreshableView();
		title_text=(TextView)findViewById(R.id.top_title);
		title_text.setText(R.string.app_name);
		zcjd=(LinearLayout)findViewById(R.id.zcjd);zcjd.setOnClickListener(this);
		jyfw=(LinearLayout)findViewById(R.id.jyfw);jyfw.setOnClickListener(this);
		gxzl=(LinearLayout)findViewById(R.id.gxzl);gxzl.setOnClickListener(this);
		dzcy=(LinearLayout)findViewById(R.id.dzcy);dzcy.setOnClickListener(this);
		wlbg=(LinearLayout)findViewById(R.id.wlbg);wlbg.setOnClickListener(this);
		list=(ListViewForScrollView)findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {

				Intent intent = new Intent(HomeActivity.this, DetailedContentActivity.class);
				// The clicked article is serialized with the activity's Gson and passed as JSON
				// under the "info" extra.
				intent.putExtra("info", gson.toJson(articleInfos.get(position)));
				startActivity(intent);
			}
		});
	}

	/**
	 * Rebuilds the banner from hotDTOs. It requires at least one entry because it reads the first
	 * and last pictures; callback() calls it only when the data list is non-empty.
	 */
	@SuppressLint("NewApi") private void initialize() {
		if (infos.size() != 0) {
			infos.clear();
		}
		if (views.size() != 0) {
			views.clear();
		}
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		for (int i = 0; i < hotDTOs.size(); i++) {
			ADInfo info = new ADInfo();
			// Each picture URL is UrlCommon.URL_BASE_IMAGE followed by the pic path, and the
			// content label carries the index, such as "图片-->0".
			info.setUrl(UrlCommon.URL_BASE_IMAGE+hotDTOs.get(i).getPic());
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
		// The middle of the list holds every picture in order, between the copies of the last and
		// first pictures added around it.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 在加载数据前设置是否循环
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicking a banner picture has no effect in either cycle state.
			if (cycleViewPager.isCycle()) {
			}
		}
	};
	private PullToRefreshBase.OnRefreshListener<ScrollView> listener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {


			// Only a pull from the top reloads data, and that reload skips the login. Either
			// response ends the spinner in callback() or callbackFailure().
			if (pull_scrollview.isHeaderShown()) {//顶部下拉
				httpCallBack.onCallBack(HomeActivity.this);
				httpCallBack.httpBackWithoutParams("http://203.0.113.10:8080/EmploymentBureauService/hotPicController.do?getHotPicDtos",1,new TypeToken<BaseInfos<List<HotDTO>>>(){}.getType());
				RequestParams params1 = new RequestParams();
				params1.put("row",6);
				params1.put("page",1);
				httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getHotArticle", params1, 2, new TypeToken<BaseInfos<List<PolicyInterpretationDTO>>>() {}.getType());
			} else if(pull_scrollview.isFooterShown()){//底部上拉

			}

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zcjd:
				startActivity(new Intent(HomeActivity.this, PolicyInterpretationActivity.class));
				break;
			case R.id.jyfw:
				startActivity(new Intent(HomeActivity.this, EmploymentServiceActivity.class));
				break;
			case R.id.gxzl:
				startActivity(new Intent(HomeActivity.this, UniversityColumnActivity.class));
				break;
			case R.id.dzcy:
				startActivity(new Intent(HomeActivity.this, EntrepreneurshipActivity.class));
				break;
			case R.id.wlbg:
				startActivity(new Intent(HomeActivity.this, NetworkOfficeActivity.class));
				break;

			default:
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Keeping the list from taking focus stops it from scrolling the page to itself, and the
		// page then returns to the top.
		list.setFocusable(false);  //设置view不获得焦点
		scrollView.smoothScrollTo(0, 0);//再将scrollview的滑动条设为0

	}
	@Override
	public void callback(Object t, int requestCode) {
		if (requestCode == 1) {
			BaseInfos<List<HotDTO>> baseInfos = (BaseInfos<List<HotDTO>>) t;
			if (baseInfos.getCode().equals("200")&&baseInfos.getData().size()>0) {

				hotDTOs = baseInfos.getData();
				initialize();
			}
		}else if (requestCode == 2) {
			BaseInfos <List<PolicyInterpretationDTO>> baseInfos = (BaseInfos<List<PolicyInterpretationDTO>>) t;
			if (baseInfos.getCode().equals("200")) {
				articleInfos = baseInfos.getData();
				adapter = new HomeAdapter(this, articleInfos);
				list.setAdapter(adapter);
			}
		}
		if (requestCode == 33) {
			BaseInfos<UserDTO> baseInfos = (BaseInfos<UserDTO>) t;
			// The same response shape and handling as LoginActivity's login, except that a failure
			// here shows nothing.
			if (baseInfos.getCode().equals("200")) {

				//提示：登陆成功
				UrlCommon.userDTO=baseInfos.getData();
				remember(baseInfos.getData().getPhone(), baseInfos.getData().getPassword(),baseInfos.getData().getId());
			}
		}
		// Runs after every response, including those from the initial load and the login, so the
		// refresh indicator ends when the first reply arrives.
		pull_scrollview.onRefreshComplete();
	}
	private void remember(String phone,String psw,String userId){
		editor.putString("phone", phone);
		editor.putString("password", psw);
		editor.putString("userId", userId);
		// commit() writes synchronously, so these values are stored before the next launch reads
		// them in onCreate.
		editor.commit();
	}
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor editor;
	private String phone,pwd;

	@Override
	public void callbackFailure(String msg, int requestCode) {

			// The refresh indicator also ends on a failed request, so a pull never stays spinning.
			pull_scrollview.onRefreshComplete();
	}

	/**
	 * Static, so it is shared with any other instance of this activity. The first back press sets
	 * it and schedules a reset on the timer thread 2000 ms later, and a second press inside that
	 * window finishes and exits the process.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
				TimerTask task = null;
				task = new TimerTask() {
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
		// Cancelling stops any pending reset task along with the timer's thread.
		timer.cancel();
	}
}
