package callback;

/**
 * Click on a list item: the item shown there.
 */
public interface ItemClickCallback<T> {
    void onItemClick(T item);
}
