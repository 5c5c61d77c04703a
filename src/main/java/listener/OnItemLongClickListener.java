package listener;

/**
 * Long press on the list item at a position.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(int position);
}
