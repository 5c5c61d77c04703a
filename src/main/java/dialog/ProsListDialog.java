package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品参数：每行 "参数名：参数值"。
 */
public class ProsListDialog extends AlertDialog {

    public ProsListDialog(Context context, List<ShoppingDetailsEntity.ProductsInfo.ProductProsInfo> pros) {
        super(context);
        setTitle("商品参数");
        StringBuilder text = new StringBuilder();
        for (ShoppingDetailsEntity.ProductsInfo.ProductProsInfo pro : pros) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(pro.getProName()).append("：").append(pro.getProValue());
        }
        setMessage(text);
        setButton(DialogInterface.BUTTON_POSITIVE, "知道了", (dialog, which) -> dialog.dismiss());
    }

    public static class ProsListDialogBuilder {
        private Context context;
        private List<ShoppingDetailsEntity.ProductsInfo.ProductProsInfo> pros = new ArrayList<>();

        public ProsListDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ProsListDialogBuilder setPros(List<ShoppingDetailsEntity.ProductsInfo.ProductProsInfo> pros) {
            this.pros = pros;
            return this;
        }

        public ProsListDialog build() {
            return new ProsListDialog(context, pros);
        }
    }
}
