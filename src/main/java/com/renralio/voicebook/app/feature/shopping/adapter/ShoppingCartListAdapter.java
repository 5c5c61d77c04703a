/*
 * Binds cart entries to rows showing a rounded product image, a selection check, the name, the
 * chosen spec, the price and the quantity. Every tappable part reports the row position plus an
 * action code to one optional listener: 0 for the whole row, 1 for the spec text, 2 for the edit
 * icon, 3 for the delete icon and 4 for the inner layout. The selection shown comes from each
 * entry's isSelected, so callers change the entry and then notify the adapter. type is only stored
 * and returned for callers; binding never reads it.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.CartListEntity;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShoppingCartListAdapter extends RecyclerView.Adapter<ShoppingCartListAdapter.CartViewHolder> {

    public Context context;
    /**
     * May be null; getItemCount then reports 0.
     */
    public List<CartListEntity> carts;
    public int type;
    public OnCartActionListener listener;

    public ShoppingCartListAdapter(Context context, List<CartListEntity> carts) {
        this.context = context;
        this.carts = carts;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_list, parent, false);
        return new CartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CartListEntity info = carts.get(position);

        // RoundedCorners(6) rounds the bitmap itself with a radius of 6 pixels, and the
        // placeholder shows until the load finishes.
        Glide.with(context).load(info.getProductImage()).dontAnimate().apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).placeholder(R.drawable.ic_photo_view_2).into(holder.productImage);
        // The check is drawn from the view's selected state rather than from its text.
        holder.checkView.setSelected(info.isSelected());
        holder.nameText.setText(info.getProductName());
        // The spec is shown after a fixed "selected:" label in Chinese.
        holder.sellPointText.setText("已选：" + info.getSellPoint());
        holder.priceText.setText(info.getPrice());
        // Appending "" turns the quantity into text, so setText never reads a number as a resource
        // id.
        holder.quantityText.setText(info.getQuantity()+"");

        // The position is the one captured at bind time, as for every handler below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAction(position,0);
                }
            }
        });
        holder.sellPointText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAction(position,1);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAction(position,2);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAction(position,3);
                }
            }
        });

        // This layout sits inside the row, so a tap inside it is taken as action 4 and does not
        // also fire the row's action 0.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAction(position,4);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carts == null ? 0 : carts.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public TextView checkView;
        public TextView nameText;
        public TextView sellPointText;
        public TextView priceText;
        public ImageView editButton;
        public TextView quantityText;
        public ImageView deleteButton;
        public RelativeLayout itemLayout;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.shopping_banner_image);
            checkView = itemView.findViewById(R.id.shopping_cart_check);
            nameText = itemView.findViewById(R.id.shopping_cart_name);
            sellPointText = itemView.findViewById(R.id.shopping_cart_type);
            priceText = itemView.findViewById(R.id.shopping_cart_price);
            editButton = itemView.findViewById(R.id.apply_refund_photo);
            quantityText = itemView.findViewById(R.id.shopping_cart_quantity);
            deleteButton = itemView.findViewById(R.id.shopping_cart_delete);
            itemLayout = itemView.findViewById(R.id.shopping_cart_rl);
        }
    }

    public void setType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setListener(OnCartActionListener listener) {
        this.listener = listener;
    }

    /**
     * Action codes run from 0 to 4, as set in onBindViewHolder.
     */
    public interface OnCartActionListener{
        void onAction(int position, int action);
    }
}
