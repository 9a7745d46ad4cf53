package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultInsuranceSkus;

import java.util.ArrayList;

/**
 * 汽车保险: the insurance offered at the school (GET_GOODS_INSURANCESKUS): the compulsory, business
 * and additional insurance goods with their skus, and the merchant's phone.
 */
public class CarInsureActivity extends DataLoadActivity implements View.OnClickListener {
    private ArrayAdapter<String> adapter;
    private TextView tvPhone;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("汽车保险");
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_header);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        loadData(API.GET_GOODS_INSURANCESKUS, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultInsuranceSkus result = fromJson(json, ResultInsuranceSkus.class);
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        ResultInsuranceSkus.Data data = result.getData();
        if (data.getCompulsion() != null) {
            for (ResultInsuranceSkus.Data.Compulsion.Skus sku : data.getCompulsion().getSkus()) {
                adapter.add(data.getCompulsion().getGoodsName() + "：" + sku.getSkuName());
            }
        }
        if (data.getBusiness() != null) {
            for (ResultInsuranceSkus.Data.Business.Skus sku : data.getBusiness().getSkus()) {
                adapter.add(data.getBusiness().getGoodsName() + "：" + sku.getSkuName());
            }
        }
        if (data.getAddition() != null) {
            for (ResultInsuranceSkus.Data.Addition.Skus sku : data.getAddition().getSkus()) {
                adapter.add(data.getAddition().getGoodsName() + "：" + sku.getSkuName());
            }
        }
        if (data.getMerchantInfo() != null && data.getMerchantInfo().getContactPhone() != null) {
            tvPhone.setText("咨询电话：" + data.getMerchantInfo().getContactPhone());
            tvPhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
