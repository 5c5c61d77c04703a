/*
 * Shows the user's shopping cart in a pull-to-refresh list and keeps a local copy of it in step
 * with the server. loadCart fills cartList on each resume, each pull-down and each successful
 * delete. Row events from the adapter go through handleItemAction to changeQuantity or
 * toggleSelect, and the bottom bar's select-all and next buttons go through onViewClicked. Server
 * changes are applied to cartList only after the callback reports status 0, and are followed by
 * refreshTotal and, where selection changed, updateSelectAllState, so the bottom bar matches the
 * list. Checkout first claims missing coupons in applyCouponsThenConfirm; goToConfirmOrder then
 * creates the order and opens the confirm screen, while in the adapter's other mode the same
 * button deletes the selected rows.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingCartListAdapter;
import com.renralio.voicebook.entity.shopping.CartListEntity;
import com.renralio.voicebook.entity.shopping.CouponListEntity;
import com.renralio.voicebook.entity.shopping.OrderListEntity;
import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;

import pay.MoneyCalc;

/**
 * 购物车列表和操作
 */
public class ShoppingCartListActivity extends BaseActivity {


    @BindView(R.id.tv_manage)
    public TextView tvManage;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_shopping_cart)
    public RecyclerView recyclerShoppingCart;
    @BindView(R.id.tv_select_all)
    public TextView tvSelectAll;
    @BindView(R.id.tv_amount_to)
    public TextView tvAmountTo;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    @BindView(R.id.tv_title)
    public TextView tvTitle;


    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it;
        // binding fails if an id is missing.
        setContentView(R.layout.activity_shopping_cart_list);
        ButterKnife.bind(this);
        tvTitle.setText("");
    }


    @Override
    public void initData() {

        // Only wiring happens here; the first cart load is triggered by onResume.
        initRefresh();

        initAdapter();

    }


    public void onDataLoaded() {

    }

    /**
     * Created in initAdapter; its type decides whether the next button checks out (0) or deletes,
     * and what refreshTotal shows.
     */
    public ShoppingCartListAdapter adapter;

    public final void initAdapter() {
        // Receives the same cartList instance that loadCart later clears and refills in place.
        adapter = new ShoppingCartListAdapter(this, cartList);
        recyclerShoppingCart.setLayoutManager(new LinearLayoutManager(this));
        recyclerShoppingCart.setAdapter(adapter);
        // Row events arrive as (position, action) pairs handled by handleItemAction.
        adapter.setListener(this::handleItemAction);
    }

    public final void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Only pull-down refresh is used, because the whole cart comes back in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshAction);
    }

    /**
     * A pull-down reloads the full cart; loadCart ends the refresh animation when a response
     * arrives.
     */
    private void onRefreshAction(RefreshLayout refreshLayout) {
        loadCart();
    }


    // 0 打开详情，2 加一，3 减一，4 切换选中
    private void handleItemAction(int pos, int actionType) {
        // pos indexes cartList and is read before the action is checked, so it must be in range
        // for every action type, including unknown ones that then return.
        CartListEntity item = cartList.get(pos);
        if (actionType == 0) {
            Intent intent = new Intent(ShoppingCartListActivity.this, ShoppingDetailsActivity.class);
            intent.putExtra("productSkuId", cartList.get(pos).getProductSkuId());
            startActivity(intent);
            return;
        }
        // Any other action code is ignored.
        if (actionType != 2 &&
                actionType != 3 &&
                actionType != 4)
            return;
        // Worked example: quantity 3 with action 2 sends 4 and with action 3 sends 2; quantity 1
        // with action 3 stops at the toast and sends nothing.
        int targetCount = item.getQuantity();
        if (actionType == 2) {
            targetCount++;
        } else if (actionType == 3) {
            if (item.getQuantity() == 1) {
                ToastUtils.postShortToast("低于最低购买件数");
                return;
            }
            targetCount--;
        }
        // A toggle ignores targetCount; only quantity changes use it.
        if (actionType == 4) {

            toggleSelect(pos);
        } else {
            changeQuantity(pos, targetCount);
        }
    }


    /**
     * Local mirror of the server cart, indexed by adapter position; each entry's selected flag and
     * quantity change only after the server accepts the change.
     */
    public List<CartListEntity> cartList = new ArrayList<>();

    /**
     * Posts the session token and, on code 0, replaces the whole list from the response's data
     * array.
     */
    public final void loadCart() {
        try {
            JSONObject json = new JSONObject();
            json.put("token", UserSession.getToken());
            HttpUtils.postJson("https://mall.example/release/mall/cart/list", json, new HttpUtils.HttpServiceCallback() {
                @Override
                public void onResponse(JSONObject obj, int code) {
                    // Ends the pull-down animation on every response, success or not.
                    refreshLayout.finishRefresh();
                    // Code 0 is success; any other code shows errMsg only when the response
                    // carries that field.
                    if (code == 0) {
                        String data;
                        try {
                            data = obj.getString("data");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // Parsed on the callback's thread; only the list swap and the view updates
                        // are posted to the main thread.
                        List<CartListEntity> list = JSON.parseArray(data, CartListEntity.class);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared and refilled rather than reassigned, so the instance
                                // handed to the adapter stays the one holding the data.
                                cartList.clear();
                                cartList.addAll(list);

                                adapter.notifyDataSetChanged();

                                // Recomputed from the fresh list because the server decides which
                                // rows arrive selected.
                                updateSelectAllState();

                                refreshTotal();
                            }
                        });
                    } else if (obj.has("errMsg")) {
                        try {
                            ToastUtils.postShortToast(obj.getString("errMsg"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            showProgress(100);
            ToastUtils.postShortToast("");
            throw new RuntimeException(e);
        }
    }

    /**
     * pos -1 means every row, otherwise just that row. The value sent is the inverse of the
     * current one; for -1 that is the select-all view's state, so while select-all is off every
     * row is sent as selected.
     */
    public final void toggleSelect(int pos) {
        showProgress(0);
        JSONArray arr = new JSONArray();
        if (pos != -1) {
            arr.put(cartList.get(pos).getCartId());
        } else {
            for (int i = 0; i < cartList.size(); i++) {
                arr.put(cartList.get(i).getCartId());
            }
        }
        boolean selected = pos == -1
                ? !tvSelectAll.isSelected()
                : !cartList.get(pos).isSelected();
        OrderApi.updateCartSelect(arr, selected, new ResponseCallback() {
            @Override
            public void call(int status, String msg, JSONObject data) {
                // showProgress(0) before the request and showProgress(100) in the callback bracket
                // the call, on success or failure alike.
                showProgress(100);
                if (status == 0) {
                    if (pos != -1) {
                        // Flipping again here yields the value that was sent, since that value was
                        // read from the same row before the request. Select-all is then rechecked,
                        // because one row can complete or break a full selection.
                        cartList.get(pos).setSelected(!cartList.get(pos).isSelected());
                        refreshTotal();

                        adapter.notifyItemChanged(pos);

                        updateSelectAllState();
                    } else {
                        // Flips select-all to the sent value and copies it to every row, so no
                        // updateSelectAllState call is needed here.
                        tvSelectAll.setSelected(!tvSelectAll.isSelected());
                        for (int i = 0; i < cartList.size(); i++) {
                            cartList.get(i).setSelected(tvSelectAll.isSelected());
                        }
                        refreshTotal();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    /**
     * quantity is the target count from handleItemAction, sent for that row's cartId.
     */
    public final void changeQuantity(int pos, int quantity) {
        showProgress(0);
        OrderApi.updateCartQuantity(cartList.get(pos).getCartId(), quantity, new ResponseCallback() {
            @Override
            public void call(int status, String msg, JSONObject data) {
                showProgress(100);
                if (status == 0) {
                    // Stored locally only on success, so a rejected change keeps the old count;
                    // only that row is redrawn.
                    cartList.get(pos).setQuantity(quantity);
                    refreshTotal();
                    adapter.notifyItemChanged(pos);
                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    /**
     * arr holds the {couponId, count} requests built in onViewClicked; selectList holds the
     * selected rows.
     */
    public final void applyCouponsThenConfirm(JSONArray arr, ArrayList<CartListEntity> selectList) {
        showProgress(0);
        OrderApi.queryCoupons(arr, new ResponseCallback() {
            @Override
            public void call(int status, String msg, JSONObject data) {
                showProgress(100);
                if (status == 0) {
                    // On success, each returned user coupon is attached to every selected row
                    // whose available coupon has the same couponId. Its id list is created if
                    // absent and the coupon is marked owned. Cost grows as rows × coupons ×
                    // results.
                    CouponListEntity baseClass = JSON.parseObject(data.toString(), CouponListEntity.class);
                    if (null != baseClass && null != baseClass.getResults()) {

                        for (int i = 0; i < selectList.size(); i++) {
                            for (int j = 0; j < selectList.get(i).getAvailableCoupons().size(); j++) {
                                for (int k = 0; k < baseClass.getResults().size(); k++) {
                                    if (selectList.get(i).getAvailableCoupons().get(j).getCouponId() == baseClass.getResults().get(k).getCouponId()) {
                                        // 标识给购物车列表手动领券
                                        if (null == selectList.get(i).getAvailableCoupons().get(j).getUserCouponIds())
                                            selectList.get(i).getAvailableCoupons().get(j).setUserCouponIds(new ArrayList<String>());
                                        selectList.get(i).getAvailableCoupons().get(j).getUserCouponIds().add(baseClass.getResults().get(k).getUserCouponId());
                                        selectList.get(i).getAvailableCoupons().get(j).setOwned(true);
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when the response has no results, so checkout continues with the
                    // coupons already owned.
                    goToConfirmOrder(selectList);

                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });

    }

    /**
     * Builds the order items from the selection, creates the order on the server, and opens the
     * confirm screen with the server's amounts.
     */
    public final void goToConfirmOrder(ArrayList<CartListEntity> selectList) {

        showProgress(0);
        OrderListEntity.OrderListInfo model = new OrderListEntity.OrderListInfo().setCartListDate(selectList);
        JSONArray orderItems = new JSONArray();
        try {
            for (int i = 0; i < model.getOrderItems().size(); i++) {
                JSONObject json = new JSONObject();
                OrderListEntity.OrderListInfo.OrderItemsInfo item = model.getOrderItems().get(i);
                json.put("cartId", item.getProductSkuId());
                JSONArray arr = new JSONArray();
                for (int j = 0; j < item.getCoupons().size(); j++) {
                    // Each coupon adds at most as many user coupon ids as the row's quantity:
                    // quantity 2 with 3 ids sends the first 2, and quantity 3 with 1 id sends 1.
                    int couponLen = Math.min(item.getQuantity(), item.getCoupons().get(j).getUserCouponIds().size());
                    for (int k = 0; k < couponLen; k++) {
                        arr.put(item.getCoupons().get(j).getUserCouponIds().get(k));
                    }
                }
                json.put("userCouponIds", arr);
                orderItems.put(json);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);

        }
        // The discount, total and pay amounts from the response overwrite those in the locally
        // built model before it is passed on.
        OrderApi.createOrder(orderItems, "", "", new ResponseCallback() {
            @Override
            public void call(int status, String msg, JSONObject data) {
                showProgress(100);
                if (status == 0) {
                    OrderListEntity.OrderListInfo result = JSON.parseObject(data.toString(), OrderListEntity.OrderListInfo.class);
                    model.setDiscountAmount(result.getDiscountAmount());
                    model.setTotalAmount(result.getTotalAmount());
                    model.setPayAmount(result.getPayAmount());
                    Intent intent = new Intent(ShoppingCartListActivity.this, ShoppingConfirmOrderActivity.class);
                    intent.putExtra("Confirm_Order_Data", model);
                    intent.putExtra("Confirm_Order_Type", 1);
                    // Request code 1020. The cart reloads anyway in onResume when the user comes
                    // back to this screen.
                    startActivityForResult(intent, 1020);

                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    /**
     * Sums price × quantity over the selected rows through MoneyCalc with scale argument 2, and
     * counts those rows. Example: with rows 12.50×2 and 3.00×1 selected and a third unselected,
     * only the first two products are added and count is 2.
     */
    public final void refreshTotal() {
        String totalPrice = "";
        int count = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).isSelected()) {
                try {
                    totalPrice = MoneyCalc.add(
                            MoneyCalc.multiply(cartList.get(i).getPrice(), "" + cartList.get(i).getQuantity(), 2),
                            totalPrice, 2);
                } catch (Exception e) {
                    // A row whose amount fails to compute is left out of the sum but still
                    // counted.
                    e.printStackTrace();
                }
                count++;
            }
        }
        tvMoney.setText("" + totalPrice);
        // In mode 0 the amount view is shown; in the other mode it is hidden and tvAmountTo
        // carries the selected-row count.
        tvAmountTo.setText(adapter.getType() == 0 ? "" : "" + count);
        tvMoney.setVisibility(adapter.getType() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Select-all is on only when every row is selected; an empty cart turns it off.
     */
    public final void updateSelectAllState() {
        if (cartList.isEmpty()) {
            tvSelectAll.setSelected(false);
            return;
        }
        int unselect = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (!cartList.get(i).isSelected()) unselect++;
        }
        tvSelectAll.setSelected(unselect == 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made on the details or confirm
        // screens show up.
        loadCart();
    }

    @OnClick({R.id.layout_back, R.id.tv_manage, R.id.tv_select_all, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_manage:
                // Switches the adapter between mode 1 and mode 0 and recomputes the bottom bar for
                // the new mode.
                if (tvManage.getText().equals("")) {
                    adapter.setType(1);
                    refreshTotal();
                    tvManage.setText("");
                    tvManage.setTextColor(Color.parseColor(""));
                    tvNext.setText("");
                } else {
                    adapter.setType(0);
                    refreshTotal();
                    tvManage.setText("");
                    tvManage.setTextColor(Color.parseColor(""));
                    tvNext.setText("");
                }
                break;
            case R.id.tv_select_all:
                // An empty cart has nothing to toggle, and toggleSelect(-1) would otherwise send
                // an empty id list.
                if (cartList.isEmpty()) return;
                toggleSelect(-1);
                break;
            case R.id.tv_next:
                if (cartList.isEmpty()) return;
                // Mode 0 checks out; the other mode deletes.
                if (adapter.getType() == 0) {
                    // userCouponIds collects ids already given to earlier rows, so one coupon id
                    // is not counted for two rows; arr collects claim requests of the form
                    // {couponId, count}.
                    List<String> userCouponIds = new ArrayList<>();
                    ArrayList<CartListEntity> selectList = new ArrayList<>();
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < cartList.size(); i++) {
                        if (cartList.get(i).isSelected()) {
                            selectList.add(cartList.get(i));
                            for (int j = 0; j < cartList.get(i).getAvailableCoupons().size(); j++) {
                                ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo item = cartList.get(i).getAvailableCoupons().get(j);
                                // A coupon that is claimable but not yet owned is requested once
                                // per unit of quantity.
                                if (!item.isOwned() && item.isCanReceive()) {
                                    JSONObject temp = new JSONObject();
                                    try {
                                        temp.put("couponId", item.getCouponId());
                                        temp.put("count", cartList.get(i).getQuantity());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    arr.put(temp);
                                } else if (item.isOwned()) {
                                    // These are the ids still free after earlier rows took theirs.
                                    List<String> userCouponIds_2 = new ArrayList<>();
                                    for (int k = 0; k < item.getUserCouponIds().size(); k++) {
                                        if (userCouponIds.contains(item.getUserCouponIds().get(k))) continue;
                                        userCouponIds_2.add(item.getUserCouponIds().get(k));
                                    }
                                    // When there are fewer free ids than units, the shortfall is
                                    // requested and the free ids are reserved. Example: quantity 3
                                    // with 1 free id requests count 2 and reserves that id.
                                    if (userCouponIds_2.size() < cartList.get(i).getQuantity()) {
                                        JSONObject temp1 = new JSONObject();
                                        try {
                                            temp1.put("couponId", item.getCouponId());
                                            int n = cartList.get(i).getQuantity() - userCouponIds_2.size();
                                            for (int j1 = 0; j1 < userCouponIds_2.size(); j1++) {
                                                if (j1 < cartList.get(i).getQuantity()) {
                                                    userCouponIds.add(userCouponIds_2.get(j1));
                                                }
                                            }
                                            temp1.put("count", n);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        arr.put(temp1);
                                    } else {
                                        // When there are enough ids, at most quantity of them are
                                        // reserved; for example, quantity 2 with 5 free ids
                                        // reserves the first 2.
                                        for (int j1 = 0; j1 < userCouponIds_2.size(); j1++) {
                                            if (j1 < cartList.get(i).getQuantity()) {
                                                userCouponIds.add(userCouponIds_2.get(j1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // If nothing is selected, checkout stops here with a toast.
                    if (selectList.isEmpty()) {
                        ToastUtils.postShortToast("");
                        return;
                    }
                    // When no claims are needed, the coupon round trip is skipped.
                    if (arr.length() == 0) {
                        goToConfirmOrder(selectList);
                        return;
                    }

                    applyCouponsThenConfirm(arr, selectList);
                } else {
                    deleteSelected();
                }
                break;
        }
    }


    /**
     * Sends the cartIds of the selected rows; if none are selected, it shows a toast and sends no
     * request.
     */
    public final void deleteSelected() {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).isSelected()) {
                arr.put(cartList.get(i).getCartId());
            }
        }
        if (arr.length() == 0) {
            ToastUtils.postShortToast("");
            return;
        }
        OrderApi.deleteCarts(arr, new ResponseCallback() {
            @Override
            public void call(int status, String msg, JSONObject data) {
                if (status == 0) {
                    ToastUtils.postShortToast("");
                    // Reloads the whole cart rather than removing rows locally, so positions and
                    // totals come from the server.
                    loadCart();
                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

}
