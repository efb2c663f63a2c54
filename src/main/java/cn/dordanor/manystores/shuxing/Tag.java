/*
 * Holds the data for one tag in a SingleTagView; the group reads title and backgroundResId when it
 * builds the view and reads CK when the tag is clicked.
 */
package cn.dordanor.manystores.shuxing;

/**
 * 标签组 SingleTagView 里的一个标签：id、文字、背景，是否选中（CK），所属行（parentPosition），
 * 以及它代表的数据对象。
 */
public class Tag {
	private int id;
	private String title;
	/**
	 * 0 means no own background, so SingleTagView uses its group default.
	 */
	private int backgroundResId;
	/**
	 * Selection state; SingleTagView only reads it to compute the toggled value passed to its
	 * listener.
	 */
	private boolean CK;
	private int parentPosition;
	/**
	 * Any data object the caller attaches to the tag.
	 */
	private Object object;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public boolean isCK() {
		return CK;
	}

	public void setCK(boolean CK) {
		this.CK = CK;
	}

	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
