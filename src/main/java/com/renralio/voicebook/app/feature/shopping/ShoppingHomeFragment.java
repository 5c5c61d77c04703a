/*
 * Shows the shop's home screen: a horizontal row of categories above a paged vertical list of
 * products. Selecting a category, pulling to refresh, or resuming the fragment reloads page one.
 * Scrolling to the end loads the next page through the adapter's footer view. Those paths share
 * categoryId, pageNumber, the products list and homeEntity, which always holds the most recent
 * successful response. A separate path checks once for a new-user coupon, shows a dialog, and
 * claims the coupon when the user confirms.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingHomeAdapter;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingHomeClassificationAdapter;
import com.renralio.voicebook.entity.shopping.CouponEntity;
import com.renralio.voicebook.entity.shopping.ShoppingHomeClassificationEntity;
import com.renralio.voicebook.entity.shopping.ShoppingHomeEntity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.CouponDialog;
import callback.ResponseCallback;

/**
 * The view fields are set by ButterKnife in initView and set back to null when the binding is
 * undone. Code that runs later, such as network callbacks, must allow for them being gone.
 */
public class ShoppingHomeFragment extends LazyFragment {
    @BindView(R.id.tv_note)
    public TextView tvNote;
    @BindView(R.id.recycler_posts)
    public RecyclerView recyclerPosts;
    @BindView(R.id.recycler_classification)
    public RecyclerView recyclerClassification;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.iv_gwc)
    public ImageView ivGwc;
    /**
     * The product list and the category list are each handed to their adapter. Both are changed in
     * place and then followed by notifyDataSetChanged.
     */
    public ShoppingHomeAdapter productAdapter;
    /**
     * Last successfully parsed product page, or null before the first one. Paging reads it to
     * decide whether more pages exist.
     */
    public ShoppingHomeEntity homeEntity;
    public List<ShoppingHomeEntity.ProductsInfo> products = new ArrayList<>();
    public ShoppingHomeClassificationAdapter classificationAdapter;
    public List<ShoppingHomeClassificationEntity> classifications = new ArrayList<>();
    /**
     * An empty string means no category filter, matching the "all" entry that initData puts at
     * index 0.
     */
    public String categoryId = "";
    /**
     * A 1-based page index. loadProducts resets it to 1 for a first page and increments it before
     * each further page.
     */
    public int pageNumber = 1;
    public int pageSize = 10;
  // true while the new-user coupon check has not run yet
  public boolean newUserCouponChecked = true;

    /**
     * Creates the fragment with an empty arguments bundle; no parameters are passed in.
     */
    public static ShoppingHomeFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingHomeFragment fragment = new ShoppingHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Binding has to come first, because the three init steps below read the bound views.
        // initRecyclerViews must also run before initData, since the category callback started
        // there uses classificationAdapter.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerViews();
        initData();
        initRefreshLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_home;
    }

    /**
     * The flag is cleared before the request is sent, so each fragment instance asks at most once,
     * even if the request fails.
     */
    public void checkNewUserCoupon() {
        if (!newUserCouponChecked) {
            return;
        }
        newUserCouponChecked = false;
        OrderApi.getNewUserCoupon(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject body) {
                if (code == 0) {
                    // The dialog is shown only when the response parses and says a new-user coupon
                    // exists. Any other successful reply shows nothing.
                    CouponEntity couponEntity = JSON.parseObject(body.toString(), CouponEntity.class);
                    if (couponEntity != null && couponEntity.isHasNewUserCoupon()) {
                        showCouponDialog(couponEntity.getCouponInfo());
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

  /**
   * On confirm, the dialog is dismissed first and the coupon id shown in it is then claimed, so
   * confirming twice is not possible from the same dialog.
   */
  public final void showCouponDialog(CouponEntity.CouponInfoBean couponInfo) {
    new CouponDialog.Builder().setActivity(getActivity()).setCouponName(couponInfo.getCouponName()).setOnConfirmListener(new CouponDialog.OnConfirmListener() {
      @Override
      public void onConfirm(int which, CouponDialog couponDialog) {
        couponDialog.dismiss();
        claimCoupon(couponInfo.getCouponId());
      }
    }).build().show();
  }

  /**
   * Sends a one-element array such as [{"couponId":5,"count":1}], asking for a single unit of one
   * coupon.
   */
  public final void claimCoupon(int couponId) {
        JSONArray params = new JSONArray();
        JSONObject coupon = new JSONObject();
        try {
            coupon.put("couponId", couponId);
            coupon.put("count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put(coupon);
        OrderApi.receiveCoupons(params, new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject body) {
                if (code == 0) {
                    CouponEntity couponEntity = JSON.parseObject(body.toString(), CouponEntity.class);
                    // A success message appears only when the reply body parses into a coupon
                    // entity; the entity's contents are not checked further.
                    if (couponEntity != null) {
                        ToastUtils.show("卡券领取成功");
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

  /**
   * Sets up both lists and their click handling. It must run after binding and before any data
   * arrives, because the load callbacks notify these adapters.
   */
  public final void initRecyclerViews() {
    productAdapter = new ShoppingHomeAdapter(getContext(), products);
    productAdapter.setListener(new ShoppingHomeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), ShoppingDetailsActivity.class);
        // The position indexes the shared products list, so it is valid only while the adapter is
        // showing that same list.
        intent.putExtra("productSkuId", products.get(position).getProduct_sku_id());
        startActivity(intent);
      }
    });
    recyclerPosts.setLayoutManager((new LinearLayoutManager(getContext())));
    recyclerPosts.setAdapter(productAdapter);
    ((SimpleItemAnimator) recyclerPosts.getItemAnimator()).setSupportsChangeAnimations(false);
    RecyclerViewUtil.addLoadMoreListener(recyclerPosts, new RecyclerViewUtil.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        showLoadMoreFooter();
      }
    });

    classificationAdapter = new ShoppingHomeClassificationAdapter(getContext(), classifications);
    classificationAdapter.setListener(new ShoppingHomeClassificationAdapter.OnClassificationClickListener() {
      @Override
      public void onClassificationSelected(int position) {
        // Changing category restarts paging from page one with the new filter.
        classificationAdapter.setSelectedPosition(position);
        categoryId = classifications.get(position).getCategoryId();
        loadFirstPage();

        // This centres the tapped chip. For example, a 1080 px list and a 200 px item give an
        // offset of (1080 - 200) / 2 = 440, which puts the item's left edge at 440 px. If the item
        // is not laid out, findViewByPosition returns null and no scrolling happens.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerClassification.getLayoutManager();
        View itemView = linearLayoutManager.findViewByPosition(position);
        if (itemView != null) {
          int itemWidth = itemView.getWidth();
          int recyclerViewWidth = recyclerClassification.getWidth();
          int offset = (recyclerViewWidth - itemWidth) / 2;
          linearLayoutManager.scrollToPositionWithOffset(position, offset);
        }
      }
    });
    recyclerClassification.setLayoutManager((new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)));
    recyclerClassification.setAdapter(classificationAdapter);
  }

    public final void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        // The user must pull 160 dp, converted to pixels for this device, before a refresh starts.
        refreshLayout.setDistanceToTriggerSync(DensityUtils.dp2px(getContext(), 160f));
    }

    /**
     * Does nothing until a first page has loaded, because homeEntity is still null. The footer is
     * made visible with a loading message before the next page is requested.
     */
    public final void showLoadMoreFooter() {
        if (homeEntity == null || productAdapter == null) {
            return;
        }
        View footView = productAdapter.getFootView();
        if (footView == null) {
            return;
        }
        footView.setVisibility(View.VISIBLE);
        ((TextView) (footView.findViewById(R.id.pull_to_load_text))).setText(getContext().getResources().getString(R.string.loading_more));
        loadProducts(false, footView);
    }

    /**
     * Posts the session token and adds the returned categories after the "all" entry created in
     * initData. The list is not cleared, so calling this again would add the categories a second
     * time. A failure shows a toast and is then rethrown.
     */
    public final void loadClassifications() {
        try {
            JSONObject params = new JSONObject();
            params.put("token", UserSession.getToken());
            HttpUtils.postJson("https://api.mall.example/release/mall/product/categories", params, new HttpUtils.HttpServiceCallback() {
                @Override
                public void onResponse(JSONObject response, int responseCode) {
                    if (responseCode == 0) {
                      String data;
                      try {
                        data = response.getString("data");
                      } catch (JSONException e) {
                        throw new RuntimeException(e);
                      }
                      List<ShoppingHomeClassificationEntity> list = JSON.parseArray(data.toString(), ShoppingHomeClassificationEntity.class);
                        // The list is changed and its adapter notified on the main thread, because
                        // the callback may arrive on another thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null) {
                                    classifications.addAll(list);
                                    classificationAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                    } else {
                        ToastUtils.show("获取商品分类失败");
                    }
                }
            });
        } catch (Exception e) {
            ToastUtils.show("获取商品分类失败");
            throw new RuntimeException(e);
        }
    }

    public final void loadFirstPage() {
        loadProducts(true, null);
    }

    /**
     * The page number is changed before the request is sent, so the callback always sees the
     * number that was actually requested.
     */
    public final void loadProducts(final boolean isFirstPage, final View footView) {
        if (!isFirstPage) {
            pageNumber += 1;
        } else {
            pageNumber = 1;
        }
        OrderApi.queryProducts("", categoryId, pageNumber, pageSize, new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject body) {
                onProductsLoaded(isFirstPage, footView, code, message, body);
            }
        });
    }

    /**
     * Handles every product reply. A first page replaces the list. A further page adds to it,
     * unless the previous page was empty; in that case nothing more is loaded.
     */
    public final void onProductsLoaded(final boolean isFirstPage, final View footView, int code, String message, final JSONObject body) {
        if (!isFirstPage) {
            // This checks homeEntity, which still holds the previous response, not the body just
            // received. A previous empty page therefore ends paging: the footer is hidden when the
            // list is empty, and otherwise shows a no-more-data message.
            if (homeEntity == null || homeEntity.getProducts().isEmpty()) {
                if (footView != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (products.isEmpty()) {
                                footView.setVisibility(View.GONE);
                            } else {
                                ((TextView) footView.findViewById(R.id.pull_to_load_text)).setText(getContext().getResources().getString(R.string.tip_no_more_data));
                            }
                        }
                    });
                }
                return;
            }
        }
        if (code == 0) {
            // The old rows are cleared only when a first-page reply succeeds, so a failed refresh
            // keeps the current list on screen.
            if (isFirstPage && !products.isEmpty()) {
              products.clear();
              productAdapter.notifyDataSetChanged();
            }
            homeEntity = JSON.parseObject(body.toString(), ShoppingHomeEntity.class);
            products.addAll(homeEntity.getProducts());
            // The empty-state note shows only when page one returns no products. For example, a
            // category whose first page is empty shows the note, while an empty later page does
            // not.
            tvNote.setVisibility((isFirstPage && homeEntity.getProducts().isEmpty()) ? View.VISIBLE : View.GONE);
        } else {
            ToastUtils.show(message);
        }
        // A null refreshLayout means the views were unbound while the request was running, so no
        // UI is touched.
        if (refreshLayout == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productAdapter.notifyDataSetChanged();
                if (isFirstPage) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // This branch runs only for later pages, and showLoadMoreFooter always passes
                    // a non-null footer for those.
                    footView.setVisibility(View.GONE);
                }
            }
        });

    }

  /**
   * Reloads page one every time the fragment comes back to the foreground, so the list reflects
   * any changes made elsewhere.
   */
  @Override
  public void onResume() {
    super.onResume();
    loadFirstPage();
  }

  @Override
    public void initData() {
        super.initData();
        // The "all" entry has an empty category id, the same as the default categoryId. Selecting
        // index 0 therefore clears the filter.
        ShoppingHomeClassificationEntity allCategory = new ShoppingHomeClassificationEntity();
        allCategory.setCategoryId("");
        allCategory.setCategoryName("全部");
        classifications.add(allCategory);
        tvNote.setVisibility(View.GONE);
        loadClassifications();
        tvSearch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getContext(), ShoppingSearchActivity.class);
            startActivity(intent);
          }
        });
      ivGwc.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getContext(), ShoppingCartListActivity.class);
          startActivity(intent);
        }
      });
    }
}
