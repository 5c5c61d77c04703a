package listener;

/**
 * Click on a list item: its position and the item shown there.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
