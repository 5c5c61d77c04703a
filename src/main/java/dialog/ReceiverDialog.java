package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.entity.shopping.AddressListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址：点一条地址选中它（0），长按编辑它（1），"新增地址" 新建一条（2，地址为 null）。
 */
public class ReceiverDialog extends AlertDialog {

    public interface ReceiverSelectListener {
        void onReceiverSelected(AddressListEntity.ReceiversInfo receiversInfo, int action, ReceiverDialog dialog);
    }

    public ReceiverDialog(Context context, List<AddressListEntity.ReceiversInfo> receivers,
                          AddressListEntity.ReceiversInfo selected, ReceiverSelectListener listener) {
        super(context);
        setTitle("选择收货地址");
        List<String> lines = new ArrayList<>();
        for (AddressListEntity.ReceiversInfo info : receivers) {
            boolean chosen = selected != null && info.getReceiverId() != null && info.getReceiverId().equals(selected.getReceiverId());
            lines.add((chosen ? "✓ " : "") + info.getReceiverName() + " " + info.getReceiverPhone() + "\n"
                    + info.getProvince() + info.getCity() + info.getArea() + info.getAddress());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, view, position, id) -> notify(listener, receivers.get(position), 0));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            notify(listener, receivers.get(position), 1);
            return true;
        });
        setView(list);
        setButton(DialogInterface.BUTTON_POSITIVE, "新增地址", (dialog, which) -> notify(listener, null, 2));
    }

    private void notify(ReceiverSelectListener listener, AddressListEntity.ReceiversInfo info, int action) {
        if (listener != null) {
            listener.onReceiverSelected(info, action, this);
        }
    }

    public static class ReceiverDialogBuilder {
        private Context context;
        private List<AddressListEntity.ReceiversInfo> receivers = new ArrayList<>();
        private AddressListEntity.ReceiversInfo selected;
        private ReceiverSelectListener listener;

        public ReceiverDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ReceiverDialogBuilder setReceivers(List<AddressListEntity.ReceiversInfo> receivers) {
            if (receivers != null) {
                this.receivers = receivers;
            }
            return this;
        }

        public ReceiverDialogBuilder setSelectedReceiver(AddressListEntity.ReceiversInfo selected) {
            this.selected = selected;
            return this;
        }

        public ReceiverDialogBuilder setListener(ReceiverSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public ReceiverDialog build() {
            return new ReceiverDialog(context, receivers, selected, listener);
        }
    }
}
