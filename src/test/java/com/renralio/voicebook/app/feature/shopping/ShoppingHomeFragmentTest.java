package com.renralio.voicebook.app.feature.shopping;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.store.StoreActivity;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.socket.SocketManager2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/** Mall (PageRouter 24, StoreActivity): a product from the home list goes into the cart, and the cart lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShoppingHomeFragmentTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        login(server, "13800009109");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void productAddedFromDetailsShowsInCart() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ShoppingHomeFragment home = (ShoppingHomeFragment) store.getSupportFragmentManager().findFragmentById(R.id.store_container);
        assertTrue(waitFor(() -> home.products.size() == 3));
        MainActivityTest.tap(MainActivityTest.row(home.recyclerPosts, 0).itemView);
        Intent details = shadowOf(store).getNextStartedActivity();
        assertEquals("sku-1001", details.getStringExtra("productSkuId"));

        ShoppingDetailsActivity product = Robolectric.buildActivity(ShoppingDetailsActivity.class, details).setup().get();
        assertTrue(waitFor(() -> product.productInfo != null));
        SelfTesting.tap(product.findViewById(R.id.tvShoppingCart));
        ListView specs = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        specs.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));

        SelfTesting.tap(product.findViewById(R.id.ivShoppingCart));
        Intent cartIntent = shadowOf(product).getNextStartedActivity();
        ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class, cartIntent).setup().get();
        assertTrue(waitFor(() -> cart.adapter != null && cart.adapter.carts != null && cart.adapter.carts.size() == 1));
        assertEquals("sku-1001", cart.adapter.carts.get(0).getProductSkuId());
    }

    @Test
    public void changingTheQuantityOfASelectedItemUpdatesTheTotal() throws Exception {
        JSONObject body = new JSONObject().put("token", UserSession.getToken()).put("productSkuId", "sku-1001").put("quantity", 1);
        Request request = new Request.Builder().url(server.baseUrl() + "/release/mall/cart/add")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        new OkHttpClient().newCall(request).execute().close();
        ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
        assertTrue(waitFor(() -> "19.90".equals(cart.tvMoney.getText().toString())));
        cart.changeQuantity(0, 2); // what the row's plus button runs
        assertTrue(waitFor(() -> cart.cartList.get(0).getQuantity() == 2));
        assertEquals("39.80", cart.tvMoney.getText().toString());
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
