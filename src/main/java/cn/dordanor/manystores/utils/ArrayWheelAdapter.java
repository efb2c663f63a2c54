package cn.dordanor.manystores.utils;

/**
 * 滚轮的数据：一个数组，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
