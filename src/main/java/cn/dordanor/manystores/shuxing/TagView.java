/*
 * Shows one tag as centred text and carries the Tag it shows, so SingleTagView.onClick can get the
 * data back from the clicked view.
 */
package cn.dordanor.manystores.shuxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * SingleTagView 里显示一个标签的文字块，记着它的 Tag。
 */
public class TagView extends TextView {

	private Tag tag;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public Tag getTagData() {
		return tag;
	}

	/**
	 * Package-private, so only classes in this package, such as SingleTagView, can attach the
	 * data.
	 */
	void setTagData(Tag tag) {
		this.tag = tag;
	}
}
