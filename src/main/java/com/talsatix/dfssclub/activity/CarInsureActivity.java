/*
 * One request at start fills the list. Each sku becomes one text row, "goods name：sku name", with
 * compulsion first, then business, then addition. A group the server leaves out is skipped, and
 * the header appears only when the merchant has a contact phone.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultInsuranceSkus;

/**
 * 汽车保险: the insurance offered at the school (GET_GOODS_INSURANCESKUS): the compulsory, business
 * and additional insurance goods with their skus, and the merchant's phone.
 */
public class CarInsureActivity extends SimpleListActivity<Void> {

    @Override
    protected void init() {
        // No adapter of its own is given; the text rows below go into the inherited adapter.
        initList("汽车保险", null);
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
            // Goods "A" with skus "x" and "y" gives the rows "A：x" and "A：y"; a group with an
            // empty sku list adds nothing.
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
        // Without a phone, the header keeps its earlier visibility.
        if (data.getMerchantInfo() != null && data.getMerchantInfo().getContactPhone() != null) {
            tvHeader.setText("咨询电话：" + data.getMerchantInfo().getContactPhone());
            tvHeader.setVisibility(View.VISIBLE);
        }
    }
}
