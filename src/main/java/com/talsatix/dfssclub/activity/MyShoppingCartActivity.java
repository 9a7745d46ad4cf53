/*
 * Cart and CartSku are the parsed shape of the cart response. The list load and the removal share
 * initParams and disposeResult, branching on the API. skuId carries the chosen sku from the dialog
 * to the removal request. A successful removal triggers a fresh cart load, which rebuilds the list
 * from scratch.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.List;

/**
 * 购物车: the skus in the user's cart (GET_SHOPPING_CART_FETCH). Tapping one asks whether to remove
 * it (POST_SHOPPINGCART_REMOVESKU), after which the cart is loaded again.
 */
public class MyShoppingCartActivity extends SimpleListActivity<MyShoppingCartActivity.CartSku> {
    /**
     * Set when a row is tapped and read when the removal parameters are built; tapping another row
     * before confirming replaces it.
     */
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
    protected void init() {
        initList("购物车", null).setOnItemClickListener(this);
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
            // The server's message is shown on success and on failure alike.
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
        // Both the backing entries and the adapter's labels are cleared, so a reload after a
        // removal does not duplicate rows.
        entries.clear();
        adapter.clear();
        for (CartSku sku : cart.data.items) {
            // Example: goods "Tea", sku "500g", count 2 and price 30.0 give "Tea 500g ×2  ¥30.0".
            addRow(sku, sku.goodsName + " " + sku.skuName + " ×" + sku.purchaseCount + "  ¥" + sku.price);
        }
    }

    @Override
    protected void onEntryClick(CartSku sku) {
        skuId = sku.skuId;
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        dialog.setMessage("是否从购物车删除该商品？");
        // Only a click on the right-hand button sends the removal.
        dialog.setOnRightClick(() -> loadData(API.POST_SHOPPINGCART_REMOVESKU, true));
        dialog.show();
    }
}
