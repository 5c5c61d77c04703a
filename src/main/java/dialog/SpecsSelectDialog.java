package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品规格：列出规格（名称、价格、库存），点一项交给 SpecsSelectListener。
 */
public class SpecsSelectDialog extends AlertDialog {

    public interface SpecsSelectListener {
        void onSpecsSelected(ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo specs, SpecsSelectDialog dialog);
    }

    public SpecsSelectDialog(Context context, ShoppingDetailsEntity.ProductsInfo product,
                             ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo selected,
                             SpecsSelectListener listener) {
        super(context);
        List<ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo> specs =
                product.getProductSpecs() == null || product.getProductSpecs().getSpecs() == null
                        ? new ArrayList<>() : product.getProductSpecs().getSpecs();
        setTitle(product.getProduct_sku_name());
        List<String> lines = new ArrayList<>();
        for (ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo spec : specs) {
            boolean chosen = selected != null && spec.getProductSkuId() != null && spec.getProductSkuId().equals(selected.getProductSkuId());
            lines.add((chosen ? "✓ " : "") + spec.getSpecValue() + "  ￥" + spec.getPrice() + "  库存" + spec.getStock());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSpecsSelected(specs.get(position), this);
            }
        });
        setView(list);
    }

    public static class SpecsSelectDialogBuilder {
        private Context context;
        private ShoppingDetailsEntity.ProductsInfo product;
        private ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo selected;
        private SpecsSelectListener listener;

        public SpecsSelectDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SpecsSelectDialogBuilder setProduct(ShoppingDetailsEntity.ProductsInfo product) {
            this.product = product;
            return this;
        }

        public SpecsSelectDialogBuilder setSelectedSpecs(ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo selected) {
            this.selected = selected;
            return this;
        }

        public SpecsSelectDialogBuilder setListener(SpecsSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public SpecsSelectDialog build() {
            return new SpecsSelectDialog(context, product, selected, listener);
        }
    }
}
