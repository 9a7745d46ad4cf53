/*
 * Shows a list of navigation entries fetched for one category and filters it by name as the user
 * types. init reads the category ID from the arguments, binds the views and starts the
 * GET_DRIVINGSCHOOL_NAVMAP request. initParams adds school, category and location to that request,
 * and disposeResult parses the reply into navMap and binds the inner adapter to its items. Each
 * text change clears mData and refills it with the items whose name contains the input, then
 * points the adapter at mData. Tapping a row passes mData and the tapped position to
 * AppointmentActivity.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AppointmentActivity;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.NavMap;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolNavigationItemPageFragment extends DataLoadFragment implements
		View.OnClickListener, TextWatcher {
	/**
	 * After a load, holds every parsed item. On each text change it is cleared and refilled with
	 * the matches, and after the first search it is also the list the adapter displays.
	 */
	private List<NavMap.Data.Item> mData=new ArrayList<>();
	private CampusAdapter campusAdapter;
	private String categoryId;
	private DisplayImageOptions options;
	private ListView listview_campus;
	private TextView tv_title_name;
	private Button club_search_btn_cancel;
	private EditText editText;
	/**
	 * Told about cancel-button taps only when it is not null.
	 */
	private ClubSearchFragment.OnCancelClickListener listener;
	/**
	 * Last parsed reply; getmDataSub filters its items, so typing before it arrives changes
	 * nothing.
	 */
	private NavMap navMap;


	/**
	 * Stores categoryId in the arguments Bundle; loadExtraData reads it back under the same key.
	 */
	public static SchoolNavigationItemPageFragment newInstance(String categoryId) {
		Bundle data = new Bundle();
		data.putString("categoryId", categoryId);
		SchoolNavigationItemPageFragment fragment = new SchoolNavigationItemPageFragment();
		fragment.setArguments(data);
		return fragment;
	}
	/**
	 * Order matters: the request started in initView gets categoryId from loadExtraData in
	 * initParams, and setListener needs editText, which initView finds.
	 */
	@Override
	protected void init() {
		loadExtraData();	//获取传递的参数
		initView();			//初始化固定控件
		setListener();		//设置监听器
	}

	/**
	 * 获取传递的参数
	 */
	private void loadExtraData() {
		categoryId = getArguments().getString("categoryId");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Loading, empty URI and failure all fall back to the same placeholder. RGB_565 uses 2
		// bytes per pixel against 4 for ARGB_8888, halving decoded bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.east_fashion) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.east_fashion) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.east_fashion) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象
		listview_campus =(ListView)findViewById(R.id.listview_campus);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		club_search_btn_cancel = (Button) findViewById(R.id.club_search_btn_cancel);
		// Hidden until afterTextChanged shows it; INVISIBLE keeps its space in the layout.
		club_search_btn_cancel.setVisibility(View.INVISIBLE);
		editText = (EditText) findViewById(R.id.club_search_et_input);
		// Starts the fetch; the reply comes back through disposeResult.
		loadData(API.GET_DRIVINGSCHOOL_NAVMAP, false);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_item_page_navigation;
	}

	@Override
	protected void initParams(MParam p) {
		// Only the navigation-map request gets extra parameters; any other API goes to loadData(p)
		// as it is.
		switch(p.getApi()){
			case GET_DRIVINGSCHOOL_NAVMAP:
				// 驾校ID
				p.addParam("drivingSchoolId", F.drivingSchoolId);
				// 栏目ID
				p.addParam("categoryId", categoryId);
				p.addParam("lbsLongitude", F.longitude);    //经度
				p.addParam("lbsLatitude", F.latitude);     //纬度
				break;
		}
		loadData(p);
	}

	@Override
	protected void disposeResult(API api, String jsonData) {
		// A null reply is ignored, leaving the list as it was.
		if(jsonData == null) {
			return;
		}
		switch(api){
			case GET_DRIVINGSCHOOL_NAVMAP:
				navMap=fromJson(jsonData, NavMap.class);
				// At first the adapter shows the parsed item list itself, not mData. The two hold
				// the same items in the same order, so a row position also indexes mData.
				campusAdapter=new CampusAdapter(getActivity(),navMap.getData().getItems());
				// Copies each item into mData so row clicks work before any search; this appends
				// to whatever mData already holds.
				for(NavMap.Data.Item dhistogram:navMap.getData().getItems()){
					mData.add(dhistogram);

				}

				listview_campus.setAdapter(campusAdapter);
				listview_campus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle data=new Bundle();

						data.putSerializable("mData", (Serializable)mData);
						data.putParcelableArrayList("mData", (ArrayList) mData);

						// position indexes the rows shown, which come from mData whether or not a
						// filter is active.
						data.putInt("position", position);
						switchActivity(AppointmentActivity.class,data);

					}
				});

				break;

		}
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	public void onResume() {

		super.onResume();
	}

	public void onPause() {

		super.onPause();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// The loop over an ID array lets more clickable views share this listener by adding their
		// IDs.
		for (int id : new int[] {R.id.club_search_btn_cancel }) {
			findViewById(id).setOnClickListener(this);
		}
		editText.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setText("") fires afterTextChanged, which refills mData with every item (every name
		// contains the empty string) and shows this button again. So the button is hidden last,
		// after that call.
		case R.id.club_search_btn_cancel:
			if (listener != null) {
				listener.onCancelSearch();
			}
			editText.setText("");
			closeInputMethod();
			if (campusAdapter != null) {
				campusAdapter.notifyDataSetChanged();
			}
			club_search_btn_cancel.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 关闭键盘事件
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it is called only while the input method
		// reports active; HIDE_NOT_ALWAYS hides a keyboard that was not forced open.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			// 输入法处于激活状态时切换软键盘
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

   /**
    * Appends to mData each item whose name contains input as a case-sensitive substring, keeping
    * server order, then makes mData the adapter's list. The caller clears mData first. Example:
    * with names "East Campus", "West Campus" and "East Gate", input "East" leaves two rows and
    * "east" leaves none.
    */
   private void getmDataSub(String input) {
	   if(navMap!=null&&navMap.getData()!=null&&navMap.getData().getItems()!=null) {
		   int itemCount = navMap.getData().getItems().size();

		   for (int i = 0; i < itemCount; i++) {
			   if ((navMap.getData().getItems().get(i)).getName().contains(input)) {
				   NavMap.Data.Item item=navMap.getData().getItems().get(i);
				   mData.add(item);
			   }
		   }
		   // From here the adapter reads mData itself, so later clear and add calls on mData
		   // change what it shows.
		   campusAdapter.setCampusAdapter(mData);



		   // Setting the adapter again makes the list rebuild its rows from the new data.
		   listview_campus.setAdapter(campusAdapter);

		   campusAdapter.notifyDataSetChanged();
	   }
   }


	@Override
	public void afterTextChanged(Editable s) {
		// Any edit, even clearing to empty, shows the cancel button.
		club_search_btn_cancel.setVisibility(View.VISIBLE);

		String input = s.toString();
		// Clear first, because getmDataSub only appends.
		mData.clear();
		getmDataSub(input);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Adapter over whichever list it was last given. Each row keeps a ViewHolder in the view's
	 * tag, so findViewById runs once per inflated row, not on every recycle.
	 */
	public  class CampusAdapter   extends BaseAdapter {
		private List<NavMap.Data.Item> items;
		private Context mContext;

		public CampusAdapter(Context context, List<NavMap.Data.Item> items) {
			this.items = items;
			mContext = context;
		}

		public void setCampusAdapter(List<NavMap.Data.Item> items){
			this.items=items;
		}
		public List<NavMap.Data.Item> getCampusAdapter(){
			return items;
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public NavMap.Data.Item getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is the ID, so IDs change when the filter changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With a null parent, the root layout params of item_navmap are not applied.
				convertView=inflater.inflate(R.layout.item_navmap, null);
				viewHolder = new ViewHolder();


				viewHolder.image_mapimg = (ImageView) convertView.findViewById(R.id.image_mapimg);

				viewHolder.text_mapname = (TextView) convertView.findViewById(R.id.text_mapname);
				viewHolder.text_distace = (TextView) convertView.findViewById(R.id.text_distace);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text_mapname.setText(items.get(position).getName());
			viewHolder.text_distace.setText(items.get(position).getDistance());
			// options comes from the enclosing fragment, so all rows share its placeholder and
			// caching rules.
			ImageLoaderUtil.display(mContext, items.get(position).getCoverImgUrl(), viewHolder.image_mapimg, options);
		return convertView;
		}
		class ViewHolder{
			public ImageView image_mapimg;
			public TextView text_mapname;
			public TextView text_distace;
		}
	}


}
