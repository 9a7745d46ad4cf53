/*
 * Shows one merchant's goods as a list under an optional text header, both fetched from the
 * server. init sends an article request and a goods request. initParams fills in each request's
 * parameters and sends it, and disposeResult parses each reply by API type. takenId is the paging
 * cursor the methods share: an empty value marks a first page, each goods reply stores the
 * server's next cursor, and onRefresh empties it again. A tap on an item opens one of two purchase
 * screens, chosen by the item's merchant order type.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.PurchaseDetailActivity;
import com.talsatix.dfssclub.activity.PurchasePriceMatchActivity;
import com.talsatix.dfssclub.adapter.CarTenancyAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ArticleType;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.TenancyInfo;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultTenancyList;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class PartnerPurchaseFragment extends DataLoadFragment implements View.OnClickListener,WaterDropListView.IWaterDropListViewListener,AdapterView.OnItemClickListener{
	private TextView purchaseInfo;
	private WaterDropListView mPurchaseListview;
     private Context context;
	private List<TenancyInfo> mPurchaseList;
	private CarTenancyAdapter mPurchaseAdapter;
	private CircleProgressBar mCircleProgressBar;
	/**
	 * Only the two-argument constructor sets this; with the no-argument constructor it stays 0 and
	 * 0 is what gets sent in the goods request and the item bundle.
	 */
	private int merchantId;
	private String content;
    /**
     * Paging cursor: "" asks for the first page, and after each successful goods reply it holds
     * the server's cursor for the next page.
     */
    private String takenId="";
	public  PartnerPurchaseFragment() {
		
	}
  
   public PartnerPurchaseFragment(int merchantId,Context context){
	   this.merchantId=merchantId;
	   this.context=context;
   }
	
	@Override
	protected void init() {
		initView();
		setListener();
		// Both replies come back through disposeResult, which tells them apart by the API value
		// rather than by arrival order.
		loadData(API.GET_ARTICLE, false);
		loadData(API.POST_GOODS_LIST,false);

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_partner_purchase;
	}

	private void initView() {
		purchaseInfo=(TextView) findViewById(R.id.tv_partner_purchase_info);
		mPurchaseListview=(WaterDropListView) findViewById(R.id.listview_purchase);
		// Both pull gestures stay off until the first goods page arrives; disposeResult then turns
		// refresh on and sets the more-data flag.
		mPurchaseListview.setPullRefreshEnable(false);
		mPurchaseListview.setPullLoadEnable(false);
		mPurchaseList=new ArrayList<>();
		// disposeResult changes mPurchaseList and then calls notifyDataSetChanged on this adapter
		// so the list redraws.
		mPurchaseAdapter=new CarTenancyAdapter(mContext,mPurchaseList);
		mPurchaseListview.setAdapter(mPurchaseAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.progressbar_purchase);

	}
   private void setListener(){
	   mPurchaseListview.setWaterDropListViewListener(this);
	   mPurchaseListview.setOnItemClickListener(this);
   }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case POST_GOODS_LIST:
			param.addParam("takenId",takenId);
			// Page size of 10; disposeResult checks a page against this same 10 to decide whether
			// more pages may exist.
			param.addParam("takeCount",10);
			param.addParam("merchantId",merchantId);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case GET_ARTICLE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("takeCount",10);
			param.addParam("articleType",ArticleType.PARTNER_PURCHASE_LIST_INFO);
			break;
		default:
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// takenId is read before this reply updates it, so an empty value means this was a
		// first-page load and the refresh spinner is stopped. Article replies also pass through
		// this check.
		if(takenId.equals("")){
			mPurchaseListview.stopRefresh();
		}else{
			mPurchaseListview.stopLoadMore();
		}
		// A null reply returns here, before the progress bar is hidden at the end.
		if(response == null){
			return ;
		}	
		switch (api) {
	      case POST_GOODS_LIST:
	    	  ResultTenancyList mResultTenancyList = fromJson(response, ResultTenancyList.class);
				// On failure the old list and cursor are kept and the progress bar stays visible.
				if (!mResultTenancyList.isSuccess()) {
					showToast(mResultTenancyList.getFriendlyMessage());
					return;
				}
				// The list is cleared only for a first page, so a refresh replaces the items while
				// load-more appends to them.
				if(takenId.equals("")){
					mPurchaseList.clear();
				}
				List<TenancyInfo> tenancyList = mResultTenancyList.getData().getItems();
				if(tenancyList.size() > 0){
					mPurchaseList.addAll(tenancyList);
				}
				mPurchaseAdapter.notifyDataSetChanged();
				mPurchaseListview.setPullRefreshEnable(true);
				// A full page of 10 items means more may follow; a page of 7 marks the last one.
				mPurchaseListview.setpullHaveMoreData(tenancyList.size()==10?true:false);
				takenId = mResultTenancyList.getData().getTakenId();
				break;
			case GET_ARTICLE:
				ResultArticle result = fromJson(response, ResultArticle.class);
				if (!result.isSuccess()) {
					showToast(result.getFriendlyMessage());
				}
				// If the reply has no data, content keeps its earlier value, so text from an
				// earlier reply stays on screen.
				if (result.getData() != null && !result.getData().equals("")) {
					content = result.getData().getContent();
				}
				if (content != null && !content.equals("")) {
					purchaseInfo.setText(content);
					purchaseInfo.setVisibility(View.VISIBLE);
				} else {
					purchaseInfo.setVisibility(View.GONE);
				}

				break;
			default:
				break;
			}
		
		// Reached by every branch that did not return early, including unknown APIs.
		mCircleProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRefresh() {
		// Emptying the cursor makes the reply count as a first page: the spinner stops and the old
		// items are cleared.
		takenId = "";
		loadData(API.POST_GOODS_LIST,false);
	}

	@Override
	public void onLoadMore() {
		loadData(API.POST_GOODS_LIST,false);
		mPurchaseListview.setPullLoadEnable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		bundle.putInt("to",1);
		bundle.putInt("merchantId",merchantId);
		// Positions are offset by one against mPurchaseList, so position 1 maps to get(0). The
		// bundle carries to=1, the merchant id and the goods id.
		bundle.putInt("goods_id",mPurchaseList.get(position-1).getGoodsId());
		// Order type 1 opens the price-match screen; every other value opens the detail screen.
		if(mPurchaseList.get(position-1).getMerchantOrderType()==1){
			switchActivity(PurchasePriceMatchActivity.class,bundle);
		}else {
			switchActivity(PurchaseDetailActivity.class,bundle);
		}
	}
}
