package cn.dordanor.manystores.utils;

/**
 * The items of a WheelView, shown with toString().
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The text of the item at index, or null outside the items. */
	public String getItem(int index) {
		// Indexes outside the array give null instead of throwing. The items themselves must not
		// be null, or toString throws.
		return index >= 0 && index < items.length ? items[index].toString() : null;
	}
}
