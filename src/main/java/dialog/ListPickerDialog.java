package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text choices; choosing one tells OnItemSelectedListener, which dismisses the dialog.
 */
public class ListPickerDialog extends AlertDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(String item, ListPickerDialog dialog);
    }

    public ListPickerDialog(Context context, List<String> items, OnItemSelectedListener listener) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(items.get(position), this);
            }
        });
        setView(list);
    }

    public static class Builder {
        private Context context;
        private List<String> items = new ArrayList<>();
        private OnItemSelectedListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public ListPickerDialog build() {
            return new ListPickerDialog(context, items, listener);
        }
    }
}
