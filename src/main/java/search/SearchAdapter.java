package search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.contact.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the room search box: the contacts whose name or phone number holds the typed
 * text. Each row (id tvTag) carries the contact's phone number as its tag and goes to the click
 * listener, which puts the number into the box.
 */
public class SearchAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<ContactEntity> contacts;
    private final View.OnClickListener listener;
    private List<ContactEntity> shown = new ArrayList<>();

    public SearchAdapter(Context context, List<ContactEntity> contacts, View.OnClickListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ContactEntity getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ContactEntity contact = shown.get(position);
        row.setId(R.id.tvTag);
        row.setPadding(32, 24, 32, 24);
        row.setText(contact.getSetName() + "  " + contact.getPhoneNumber());
        row.setTag(contact.getPhoneNumber());
        row.setOnClickListener(listener);
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ContactEntity> found = new ArrayList<>();
                String key = constraint == null ? "" : constraint.toString().trim();
                for (ContactEntity contact : new ArrayList<>(contacts)) {
                    String name = contact.getSetName();
                    String phone = contact.getPhoneNumber();
                    if (!key.isEmpty() && ((phone != null && phone.contains(key)) || (name != null && name.contains(key)))) {
                        found.add(contact);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<ContactEntity>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((ContactEntity) resultValue).getPhoneNumber();
            }
        };
    }
}
