/*
 * Shows a list of shopping orders, each row with its order code, a status label and colour picked
 * from the order's status string, and either one product or a horizontal strip of products. The
 * adapter handles no clicks itself and forwards them to one OnOrderActionListener as a row
 * position plus an action code. An unpaid order with remaining pay time gets an
 * OrderCountDownTimer. The timer rewrites the countdown text about once a second and writes the
 * remaining time back into the order. When it finishes, it marks the order CANCELED and asks the
 * adapter to rebind that row. Each timer is kept in its holder's status view tag, so the next bind
 * of that holder can cancel it.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.OrderListEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 订单列表适配器
 */
public class ShoppingOrderListAdapter extends RecyclerView.Adapter<ShoppingOrderListAdapter
        .OrderListViewHolder> {

    public Context                         context;
    /**
     * Timers read and change entries of this same list in place, by position, so replacing or
     * reordering it changes which order a running timer updates.
     */
    public List<OrderListEntity.OrderListInfo> orders;
    // 倒计时定时器
    public       OrderCountDownTimer                       countDownTimer;
    /**
     * May be null, and every click path checks it first. The action codes sent are 0 for the row
     * or the more view, 1 for pay, 2 for confirm receipt, 3 for view logistics and 5 for cancel.
     */
    public       OnOrderActionListener                     listener;

    public ShoppingOrderListAdapter(Context context,
                                    List<OrderListEntity.OrderListInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_order_list,
                parent, false);
        return new OrderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderListViewHolder holder, @SuppressLint(
            "RecyclerView") int position) {
        OrderListEntity.OrderListInfo order = orders.get(position);
        // 订单编号
        holder.orderCodeText.setText("订单编号：" + order.getOrderCode());

        // Holders are reused across orders, so every optional view is hidden first and each status
        // case below shows only what it needs.
        holder.primaryButton.setVisibility(View.GONE);
        holder.logisticsButton.setVisibility(View.GONE);
        holder.actionLayout.setVisibility(View.GONE);
        holder.countdownText.setVisibility(View.GONE);

        // Cancels the timer left by this holder's previous bind; without this, that timer would
        // keep writing another order's countdown into this row. The tag is cleared so that a
        // non-unpaid order leaves no timer behind.
        if (holder.statusText.getTag() instanceof OrderCountDownTimer &&
                holder.statusText.getTag() != null) {
            ((OrderCountDownTimer) holder.statusText.getTag()).cancel();
            holder.statusText.setTag(null);
        }
        // 处理订单状态和按钮显示
        switch (order.getOrderStatus()) {
            // 待付款
            case "UNPAID":
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("待付款");
                holder.statusText.setTextColor(Color.parseColor("#FF8326"));
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText("立即支付");
                holder.logisticsButton.setVisibility(View.VISIBLE);
                holder.logisticsButton.setText("取消订单");
                holder.countdownText.setVisibility(View.VISIBLE);

                // A null or non-positive remaining time shows a fixed zero countdown and starts no
                // timer.
                if (null == order.getRemainingPayTime() || order.getRemainingPayTime() <= 0) {
                    holder.countdownText.setText("剩余支付时间 00 00:00:00");
                } else {
                    // 传入当前position，用于后续更新
                    countDownTimer = new OrderCountDownTimer(order.getRemainingPayTime(), 1000,
                            holder, position);
                    // The 1000 ms interval makes onTick run about once a second; the timer keeps
                    // the row position it was bound with.
                    countDownTimer.start();

                    // 保存定时器引用到状态标签中（避免多个item共用同一定时器）
                    holder.statusText.setTag(countDownTimer);
                }
                break;
            // 待发货
            case "WAIT_DELIVER":
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("待发货");
                holder.statusText.setTextColor(Color.parseColor("#FC5D5D"));
                break;
            // 待收货
            case "WAIT_RECEIVE":
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("待收货");
                holder.statusText.setTextColor(Color.parseColor("#FC5D5D"));
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText("确认收货");
                holder.logisticsButton.setVisibility(View.VISIBLE);
                holder.logisticsButton.setText("查看物流");
                break;
            // 已完成
            case "FINISHED":
                holder.statusText.setText("已完成");
                holder.statusText.setTextColor(Color.parseColor("#333333"));
                break;
            // 售后
            case "AFTER_SALE":
                holder.statusText.setText("售后");
                holder.statusText.setTextColor(Color.parseColor("#FF8326"));
                break;
            // 已关闭/已退款
            case "REFUNDED":
            // REFUNDED and CLOSED share the same label and colour.
            case "CLOSED":
                holder.statusText.setText("已关闭");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;
            case "CANCELED":
                holder.statusText.setText("已取消");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;
        }

        // Exactly one item shows the single layout and more than one shows the multi layout. An
        // empty item list hides both and also skips the product binding below.
        holder.singleItemLayout.setVisibility(order.getOrderItems().size() == 1 ? View.VISIBLE
                : View.GONE);
        holder.multiItemLayout.setVisibility(order.getOrderItems().size() > 1 ? View.VISIBLE :
                View.GONE);

        if (order.getOrderItems().size() == 1) {
            // 如果只有一个item，加载第一张图片
            Glide.with(context).load(order.getOrderItems().get(0).getImage()).dontAnimate().apply(RequestOptions.bitmapTransform
                    (new RoundedCorners(4))).placeholder(R.drawable.ic_photo_view_2).into(holder.productImage);
            // 产品名称
            holder.productNameText.setText(order.getOrderItems().get(0).getProductSkuName());
            holder.skuSpecText.setText("已选：" + order.getOrderItems().get(0).getProductSkuSpecValue());
            holder.payAmountText.setText(order.getPayAmount());
            holder.quantityText.setText("x" + order.getOrderItems().get(0).getQuantity());
        } else if (order.getOrderItems().size() > 1) {
            // 如果有多个item，加载RecyclerView
            ShoppingOrderList2Adapter adapter = new ShoppingOrderList2Adapter(context, order.getOrderItems());

            // Each bind builds a new horizontal adapter and layout manager for the nested list of
            // items.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.itemsRecycler.setLayoutManager(layoutManager);
            holder.itemsRecycler.setAdapter(adapter);

            // Quantities are summed for the badge, e.g. items of 2 and 3 show "x5".
            int totalQuantity = 0;
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                totalQuantity += order.getOrderItems().get(i).getQuantity();
            }
            holder.multiPayAmountText.setText(order.getPayAmount());
            holder.multiQuantityText.setText("x" + totalQuantity);
        }

        // 整个item点击事件
        holder.itemView.setOnClickListener(v -> {
                    // Uses the position captured at bind time and sends action code 0.
                    if (listener != null) {
                        listener.onOrderAction(position, 0);
                    }
                }
        );

        // moreView 点击事件，与整个item点击相同
        holder.moreView.setOnClickListener(v -> onActionClick(position, v));

        // 支付/确认收货按钮点击事件
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // This button is shown only for UNPAID and WAIT_RECEIVE, so an unpaid order
                    // sends 1 (pay) and a waiting-to-receive order sends 2 (confirm receipt).
                    listener.onOrderAction(position, order.getOrderStatus().equals("UNPAID") ==
                            true ? 1 : 2);
                }
            }
        });

        holder.logisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // For an unpaid order this button reads cancel and sends 5. For WAIT_RECEIVE
                    // it reads view logistics and sends 3.
                    listener.onOrderAction(position, order.getOrderStatus().equals("UNPAID") ==
                    true ? 5 : 3);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the same action code 0 as a click on the whole row.
     */
    private  void onActionClick(int position, View view) {
        if (listener != null) {
            listener.onOrderAction(position, 0);
        }
    }

    /**
     * Receives the row position and one of the action codes 0, 1, 2, 3 or 5 sent by the click
     * handlers.
     */
    public interface OnOrderActionListener {
        void onOrderAction(int position, int actionType);
    }

    // ViewHolder 内部类
    public class OrderListViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        // 订单编号
        public TextView  orderCodeText;
        // 订单状态
        public TextView  statusText;

        //==========================单一item展示布局=================================
        // 单一item展示布局
        public ConstraintLayout singleItemLayout;
        // 产品名字
        public TextView         productNameText;
        // 选择的规格
        public TextView         skuSpecText;
        // 支付金额
        public TextView         payAmountText;
        // 数量
        public TextView         quantityText;

        //==========================多个item展示布局=================================
        // 多个item展示布局
        public ConstraintLayout multiItemLayout;
        public RecyclerView     itemsRecycler;
        // 多支付金额
        public TextView         multiPayAmountText;
        // 多数量
        public TextView         multiQuantityText;

        //===========================操作按钮布局===================================
        public RelativeLayout actionLayout;
        // 倒计时文本
        public TextView       countdownText;
        // 物流/取消订单 文本
        public TextView       logisticsButton;
        // 支付/确认收货 文本
        public TextView       primaryButton;
        public  View             moreView;

        /**
         * Looks up every child view once, so binds only set values on cached references.
         */
        public OrderListViewHolder(@NonNull View itemView) {
            super(itemView);

            orderCodeText = itemView.findViewById(R.id.tv_order_code);
            productImage = itemView.findViewById(R.id.iv_product_image);
            singleItemLayout = itemView.findViewById(R.id.cl_single_layout);
            statusText = itemView.findViewById(R.id.tv_status);

            productNameText = itemView.findViewById(R.id.tv_product_name);
            skuSpecText = itemView.findViewById(R.id.tv_sku_spec);
            payAmountText = itemView.findViewById(R.id.tv_pay_amount);
            quantityText = itemView.findViewById(R.id.tv_quantity);

            multiItemLayout = itemView.findViewById(R.id.cl_multi_layout);
            itemsRecycler = itemView.findViewById(R.id.rv_items);
            multiPayAmountText = itemView.findViewById(R.id.tv_multi_pay_amount);
            multiQuantityText = itemView.findViewById(R.id.tv_multi_quantity);

            actionLayout = itemView.findViewById(R.id.rl_operation_layout);
            countdownText = itemView.findViewById(R.id.tv_countdown_order);
            logisticsButton = itemView.findViewById(R.id.tv_cancle_order);
            primaryButton = itemView.findViewById(R.id.tv_logistics);
            moreView = itemView.findViewById(R.id.iv_delete_order);
        }
    }

    // 倒计时的定时器
    public class OrderCountDownTimer extends CountDownTimer {

        // 持有 Holder 的弱引用，避免内存泄漏
        public WeakReference<OrderListViewHolder> holderRef;

        /**
         * Index into the orders list; callbacks check it against the list size before touching an
         * order.
         */
        public int position; // 用于标识是哪个item的定时器

        /**
         * @param millisInFuture    总时长，毫秒
         * @param countDownInterval 间隔时长，毫秒
         * @param holder            订单ViewHolder
         * @param position          当前item的position
         */
        public OrderCountDownTimer(long millisInFuture,
                                   long countDownInterval,
                                   OrderListViewHolder holder,
                                   int position) {
            super(millisInFuture, countDownInterval);
            // Held weakly so the timer does not keep the holder alive; both callbacks return early
            // once the reference is cleared.
            this.holderRef = new WeakReference<>(holder);
            this.position = position;
        }

        /**
         * 自定义两位数补零方法
         */
        public final String padTwoDigits(int number) {
            // 格式化字符串为两位数
            return number < 10 ? "0" + number : "" + number;
        }

        /**
         * 封装时间文本更新逻辑
         */
        public final void updateCountdownText(long totalSeconds) {
            // Splits whole seconds into days and remaining hours, minutes and seconds. For
            // example, 90061 s gives 1 day, 1 h, 1 min and 1 s, shown as "1天 01 : 01 : 01".
            int days = (int) (totalSeconds / 86400);
            int hours = (int) ((totalSeconds % 86400) / 3600);
            int minutes = (int) ((totalSeconds % 3600) / 60);
            int seconds = (int) (totalSeconds % 60);

            // Callers check that the holder reference is not null before calling this.
            holderRef.get().countdownText.setText("剩余支付时间 " + days + "天 " + padTwoDigits(hours)
                    + " : " + padTwoDigits(minutes) + " : " + padTwoDigits(seconds));
        }

        // 倒计时结束的回调
        @Override
        public void onFinish() {
            if (null == holderRef.get()) {
                return;
            }

            // 倒计时结束，自动取消订单
            if (orders.size() > position) {
                // Setting CANCELED and rebinding routes the row through the CANCELED case, which
                // shows no buttons and starts no new timer.
                orders.get(position).setOrderStatus("CANCELED");
                // 更新列表
                notifyItemChanged(position);
            }
        }

        // 倒计时中的回调
        @Override
        public void onTick(long millisUntilFinished) {
            if (null == holderRef.get()) {
                return;
            }

            // Integer division truncates, so 59999 ms shows as 59 seconds.
            long totalSeconds = millisUntilFinished / 1000; // 总秒数

            // 更新时间文本
            updateCountdownText(totalSeconds);

            // 更新订单的剩余支付时间
            if (orders.size() > position) {
                // Storing the remaining milliseconds in the order lets a later bind restart the
                // countdown from the latest value rather than the original one.
                orders.get(position).setRemainingPayTime(millisUntilFinished + "");
            }
        }
    }
}
