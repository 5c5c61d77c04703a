package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品可用的优惠券：每行券名，点一行交给 CouponListDialogListener。
 */
public class CouponListDialog extends AlertDialog {

    public interface CouponListDialogListener {
        void onItemClick(int pos, CouponListDialog couponListDialog);
    }

    public CouponListDialog(Context context, List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> coupons,
                            CouponListDialogListener listener) {
        super(context);
        setTitle("优惠券");
        List<String> lines = new ArrayList<>();
        for (ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo coupon : coupons) {
            lines.add(coupon.getCouponName());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(position, this);
            }
        });
        setView(list);
    }

    public static class CouponListDialogBuilder {
        private Context context;
        private List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> coupons = new ArrayList<>();
        private CouponListDialogListener listener;

        public CouponListDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CouponListDialogBuilder setCoupons(List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> coupons) {
            this.coupons = coupons;
            return this;
        }

        public CouponListDialogBuilder setListener(CouponListDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public CouponListDialog build() {
            return new CouponListDialog(context, coupons, listener);
        }
    }
}
