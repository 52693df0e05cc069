package library.util;

/**
 * Tells the owner of a list which item was tapped.
 */
public interface ItemCallback<T> {

    void onItemClick(T item);
}
