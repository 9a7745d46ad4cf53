package com.talsatix.dfssclub.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.neusmart.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车: the skus in the user's cart (GET_SHOPPING_CART_FETCH). Tapping one asks whether to remove
 * it (POST_SHOPPINGCART_REMOVESKU), after which the cart is loaded again.
 */
public class MyShoppingCartActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final List<CartSku> cartSkus = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String skuId;

    static class Cart extends Result {
        Data data;

        static class Data {
            List<CartSku> items;
        }
    }

    static class CartSku {
        String skuId;
        String goodsName;
        String skuName;
        double price;
        int purchaseCount;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("购物车");
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_SHOPPING_CART_FETCH, true);
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.POST_SHOPPINGCART_REMOVESKU) {
            param.addParam("skuId", skuId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        if (api == API.POST_SHOPPINGCART_REMOVESKU) {
            Result result = fromJson(json, Result.class);
            showToast(result.getFriendlyMessage());
            if (result.isSuccess()) {
                loadData(API.GET_SHOPPING_CART_FETCH, false);
            }
            return;
        }
        Cart cart = fromJson(json, Cart.class);
        if (!cart.isSuccess() || cart.data == null || cart.data.items == null) {
            showToast(cart.getFriendlyMessage());
            return;
        }
        cartSkus.clear();
        adapter.clear();
        for (CartSku sku : cart.data.items) {
            cartSkus.add(sku);
            adapter.add(sku.goodsName + " " + sku.skuName + " ×" + sku.purchaseCount + "  ¥" + sku.price);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        skuId = cartSkus.get(position).skuId;
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否从购物车删除该商品？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                loadData(API.POST_SHOPPINGCART_REMOVESKU, true);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
