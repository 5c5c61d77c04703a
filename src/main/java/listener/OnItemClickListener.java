package listener;

/**
 * Click on the list item at a position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
