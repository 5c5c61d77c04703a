package com.renralio.voicebook.app.feature.shopping;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.entity.shopping.ShoppingOrderDetailsEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.MallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;

/**
 * Mall order: an address is added, "buy now" confirms an order that Alipay leaves unpaid (order details
 * then show it unpaid), paying it there from the balance charges the account and lists it awaiting delivery,
 * and a refund applied for then shows as pending; withdrawn, the order awaits delivery again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingConfirmOrderActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = server.accounts().create("13800009119");
        me.fee = 5000;
        login(server, me);
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void orderLeftUnpaidByAlipayIsPaidFromBalance() throws Exception {
        // Address list → add.
        ShoppingAddressListActivity addresses = Robolectric.buildActivity(ShoppingAddressListActivity.class).setup().get();
        MainActivityTest.tap(addresses.findViewById(R.id.tv_next));
        ShoppingAddressActivity edit = Robolectric.buildActivity(ShoppingAddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        edit.etName.setText("张三");
        edit.etPhone.setText("13800009119");
        edit.etDetailedAddress.setText("天河路1号");
        SelfTesting.tap(edit.findViewById(R.id.rl_address));
        assertTrue(waitFor(() -> edit.pickerView != null && edit.pickerView.isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "北京市-北京市-东城区".equals(edit.tvAddress.getText().toString())));
        SelfTesting.tap(edit.findViewById(R.id.tv_next));
        assertTrue(waitFor(edit::isFinishing));

        // Product → buy now → confirm order, paid with Alipay (the stand-in leaves it unpaid).
        ShoppingDetailsActivity product = Robolectric.buildActivity(ShoppingDetailsActivity.class,
                new Intent().putExtra("productSkuId", "sku-1001")).setup().get();
        assertTrue(waitFor(() -> product.productInfo != null));
        SelfTesting.tap(product.findViewById(R.id.tvBuy));
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> shadowOf(product).peekNextStartedActivity() != null));
        ShoppingConfirmOrderActivity confirm = Robolectric.buildActivity(ShoppingConfirmOrderActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> confirm.orderInfo.getReceiver() != null));
        SelfTesting.tap(confirm.findViewById(R.id.rl_zfb_pay));
        assertEquals("ALIPAY", confirm.payMethod);
        SelfTesting.tap(confirm.findViewById(R.id.tv_submit_order));
        assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Intent detailsIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShoppingOrderDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        assertEquals(5000, me.fee);

        // Order details: unpaid; pay from the balance.
        ShoppingOrderDetailsActivity details = Robolectric.buildActivity(ShoppingOrderDetailsActivity.class, detailsIntent).setup().get();
        assertTrue(waitFor(() -> details.orderDetails != null));
        assertEquals("UNPAID", details.orderDetails.getOrderStatus());
        SelfTesting.tap(details.findViewById(R.id.rlQB));
        SelfTesting.tap(details.findViewById(R.id.tvNext03));
        assertTrue(waitFor(() -> "WAIT_DELIVER".equals(details.orderDetails.getOrderStatus())));
        assertEquals(5000 - 1990, me.fee);

        // Orders list, first tab (all orders).
        ShoppingOrderListActivity orders = Robolectric.buildActivity(ShoppingOrderListActivity.class).setup().get();
        assertTrue(waitFor(() -> allOrders(orders) != null && allOrders(orders).orders.size() == 1));
        assertEquals(details.orderDetails.getOrderId(), allOrders(orders).orders.get(0).getOrderId());
        assertEquals("WAIT_DELIVER", allOrders(orders).orders.get(0).getOrderStatus());

        // After-sale: a refund applied for from the order details opens its details, pending.
        SelfTesting.tap(details.findViewById(R.id.tvNext02));
        ShoppingApplyRefundActivity apply = Robolectric.buildActivity(ShoppingApplyRefundActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        SelfTesting.tap(apply.findViewById(R.id.reason));
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        SelfTesting.tap(apply.findViewById(R.id.submit));
        assertTrue(waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null));
        ShoppingRefundDetailsActivity refund = Robolectric.buildActivity(ShoppingRefundDetailsActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> refund.returnOrder != null));
        assertEquals("PENDING", refund.returnOrder.getReturnStatus());

        // The application withdrawn, the order awaits delivery again.
        SelfTesting.tap(refund.findViewById(R.id.tv_next03));
        SelfTesting.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShoppingOrderDetailsActivity again = Robolectric.buildActivity(ShoppingOrderDetailsActivity.class, detailsIntent).setup().get();
        assertTrue(waitFor(() -> {
            if (again.orderDetails != null && "WAIT_DELIVER".equals(again.orderDetails.getOrderStatus())) return true;
            again.loadOrderDetails();
            return false;
        }));
    }

    @Test
    public void shippedOrderShowsItsTrackingNoAndItsRefundKeepsThePicture() throws Exception {
        // A paid order (made through the app's order API), shipped by the seller.
        AtomicReference<String> orderId = new AtomicReference<>();
        OrderApi.addReceiver(new AddressListEntity.ReceiversInfo().setDate(null, "张三", "13800009119", "北京市", "北京市", "东城区", "天河路1号", "1"),
                (c1, m1, receiver) -> OrderApi.createOrder("sku-1001", 1, receiver.optString("receiverId"), new JSONArray(), "",
                        (c2, m2, order) -> OrderApi.payOrder(order.optString("orderId"), "WALLET", (c3, m3, paid) -> orderId.set(order.optString("orderId")))));
        assertTrue(waitFor(() -> orderId.get() != null));
        assertTrue(MallEndpoints.ship(orderId.get(), "顺丰速运", "SF1002003004"));

        // Order details → logistics.
        ShoppingOrderDetailsActivity details = Robolectric.buildActivity(ShoppingOrderDetailsActivity.class,
                new Intent().putExtra("orderId", orderId.get())).setup().get();
        assertTrue(waitFor(() -> details.orderDetails != null));
        assertEquals("WAIT_RECEIVE", details.orderDetails.getOrderStatus());
        SelfTesting.tap(details.findViewById(R.id.tvNext02));
        ShoppingLogisticsActivity logistics = Robolectric.buildActivity(ShoppingLogisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("快递单号：SF1002003004", logistics.tvId.getText().toString());
        assertEquals(1, logistics.recycler.getAdapter().getItemCount());

        // A refund with a picture picked from the gallery (request code 5): its record keeps the uploaded picture's URL.
        SelfTesting.tap(details.findViewById(R.id.tvNext01));
        ShoppingApplyRefundActivity apply = Robolectric.buildActivity(ShoppingApplyRefundActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        File picture = File.createTempFile("refund", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        apply.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(waitFor(() -> apply.imagePaths.size() == 1));
        SelfTesting.tap(apply.findViewById(R.id.reason));
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        SelfTesting.tap(apply.findViewById(R.id.submit));
        assertTrue(waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null));
        ShoppingRefundDetailsActivity refund = Robolectric.buildActivity(ShoppingRefundDetailsActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> refund.returnOrder != null));
        assertEquals(apply.imagePaths, refund.returnOrder.getReturnImages());
    }

    @Test
    public void galleryPictureGivenAsAContentUriIsUploaded() throws Exception {
        ShoppingOrderDetailsEntity order = new ShoppingOrderDetailsEntity();
        order.setOrderItems(new ArrayList<>());
        ShoppingApplyRefundActivity apply = Robolectric.buildActivity(ShoppingApplyRefundActivity.class,
                new Intent().putExtra("applyRefundDate", order)).setup().get();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(apply.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
        apply.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(waitFor(() -> apply.imagePaths.size() == 1));
    }

    private static ShoppingOrderListFragment allOrders(ShoppingOrderListActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingOrderListFragment && "".equals(f.getArguments().getString(ShoppingOrderListFragment.KEY_STATUS))) {
                return (ShoppingOrderListFragment) f;
            }
        }
        return null;
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
