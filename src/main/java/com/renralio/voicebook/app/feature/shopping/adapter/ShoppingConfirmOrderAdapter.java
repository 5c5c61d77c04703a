/*
 * Binds the line items of an order being confirmed into list rows: onCreateViewHolder inflates a
 * row, the holder looks up its views once, and onBindViewHolder fills them from the item at that
 * position. Each row can nest a second list of gift products, driven by a new
 * ShoppingConfirmOrder2Adapter whenever the item has gifts. Taps on the row, the spec text, the
 * side icon and the arrow are not handled here. Each is forwarded to the single ItemActionListener
 * as the row position plus an action code from 0 to 3.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.OrderListEntity;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShoppingConfirmOrderAdapter extends RecyclerView.Adapter<ShoppingConfirmOrderAdapter.ConfirmOrderViewHolder> {

    public Context context;
    /**
     * Read when a view is tapped rather than when the row is bound, so a listener set after
     * binding still gets the clicks; while it is null, taps are ignored.
     */
    public ItemActionListener listener; // 监听器

    public List<OrderListEntity.OrderListInfo.OrderItemsInfo> orderItems; // 订单商品列表

    public interface ItemActionListener {
        void onItemAction(int position, int actionType); // 0:商品项, 1:规格点击, 2:侧边按钮, 3:箭头
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The item list is kept by reference, so after changing it the caller has to notify the
     * adapter for rows to update.
     */
    public ShoppingConfirmOrderAdapter(Context context, List<OrderListEntity.OrderListInfo.OrderItemsInfo> orderItems) {
        this.context = context;
        this.orderItems = orderItems;
    }

    @Override
    public void onBindViewHolder(@NonNull ConfirmOrderViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only called for positions below getItemCount, so a null list, which counts as zero rows,
        // is never read here.
        OrderListEntity.OrderListInfo.OrderItemsInfo orderItemsInfo = orderItems.get(position);
        
        // 设置商品图片
        Glide.with(context)
                .load(orderItemsInfo.getImage())
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                .placeholder(R.drawable.icon_default_cover)
                .into(holder.productImage);
        
        // 设置商品名称
        holder.productName.setText(orderItemsInfo.getProductSkuName());
        
        // 设置规格信息
        holder.skuSpecText.setText("已选："+orderItemsInfo.getProductSkuSpecValue());
        
        // 设置价格
        holder.priceText.setText(orderItemsInfo.getPrice());
        
        // 设置数量
        holder.quantityText.setText(orderItemsInfo.getQuantity()+"");

        // 根据赠品数量显示/隐藏赠品容器
        if (orderItemsInfo.getGiftProducts()==null||orderItemsInfo.getGiftProducts().isEmpty()){
            // Null and empty gift lists are treated alike: the whole gift container is hidden, so
            // any adapter a recycled holder still has in giftList stays out of sight.
            holder.giftContainer.setVisibility(View.GONE);
        }else {
            holder.giftContainer.setVisibility(View.VISIBLE);
        }

        // A fresh gift adapter and layout manager are set on every bind that has gifts, replacing
        // what the recycled holder showed for an earlier item; the default LinearLayoutManager
        // stacks the gifts vertically.
        if (orderItemsInfo.getGiftProducts()!=null&&!orderItemsInfo.getGiftProducts().isEmpty()) {
            ShoppingConfirmOrder2Adapter giftAdapter = new ShoppingConfirmOrder2Adapter(context,orderItemsInfo.getGiftProducts());
            holder.giftList.setLayoutManager(new LinearLayoutManager(context));
            holder.giftList.setAdapter(giftAdapter);
        }

        // Each listener captures the position it was bound with, so the index it reports is the
        // row's position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(position, 0); // 0表示点击商品项
                }
            }
        });
        
        // Action 1 comes only from the spec text; because that view handles the click itself, the
        // tap does not also reach the row listener as action 0.
        holder.skuSpecText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(position, 1); // 1表示点击规格
                }
            }
        });
        
        holder.sideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(position, 2); // 2表示点击侧边按钮
                }
            }
        });
        
        holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(position, 3); // 3表示点击箭头
                }
            }
        });
    }

    @NonNull
    @Override
    public ConfirmOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so the layout params apply, but with attachToRoot false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_confirm_order_list_item_layout, parent, false);
        return new ConfirmOrderViewHolder(view);
    }

    public class ConfirmOrderViewHolder extends RecyclerView.ViewHolder {
        
        public ImageView productImage; // 商品图片
        public TextView productName; // 商品名称
        public TextView skuSpecText; // 规格信息
        public TextView priceText; // 价格
        public TextView quantityText; // 数量
        public ImageView sideIcon; // 侧边按钮图标
        public ImageView arrowIcon; // 箭头图标
        
        // 赠品相关字段
        public LinearLayout giftContainer; // 赠品容器
        public RecyclerView giftList; // 赠品列表

        /**
         * Views are looked up once per holder here, so each bind only sets values and never
         * searches the view tree.
         */
        public ConfirmOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            
            // 初始化视图组件
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            skuSpecText = itemView.findViewById(R.id.sku_spec_text);
            priceText = itemView.findViewById(R.id.price_text);
            quantityText = itemView.findViewById(R.id.quantity_text);
            sideIcon = itemView.findViewById(R.id.side_icon);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
            
            // 初始化赠品相关视图
            giftContainer = itemView.findViewById(R.id.gift_container);
            giftList = itemView.findViewById(R.id.gift_list);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which keeps onBindViewHolder from ever being called on it.
        return orderItems == null ? 0 : orderItems.size();
    }
}
