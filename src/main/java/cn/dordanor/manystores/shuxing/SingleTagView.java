/*
 * Lays out tags in wrapping rows, with one TagView per Tag in the same order as the group's own
 * tag list. setTags copies the list and builds each view with createTagView. createTagView styles
 * the view and records its default text colour. Every tag click reaches onClick, which works out
 * the toggled state. In single mode onClick first resets all other tags to the group background
 * and that colour. It then hands everything to the listener, which must apply the selected look
 * and update CK itself. The group background must be set before setTags to reach the created
 * views.
 */
package cn.dordanor.manystores.shuxing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组标签（规格选项、评价标签），按行排开、放不下就换行；每个标签是一个 TagView，按 setTags
 * 的顺序排在子 View 里。点击标签时回调 OnTagClickListener；单选（setIsSingle(true)）时先把其它标签
 * 恢复成 setTagViewBackgroundRes 的背景和原来的文字颜色，再由回调给点中的标签换样式。
 */
public class SingleTagView extends FlowLayout implements View.OnClickListener {

	public interface OnTagClickListener {
		/**
		 * isSelected is the opposite of the tag's CK at click time; the group itself never changes
		 * CK.
		 */
		void onTagClick(TagView view, List<Tag> tags, Tag tag, boolean isSelected);
	}

	private final List<Tag> tags = new ArrayList<Tag>();
	private OnTagClickListener onTagClickListener;
	private boolean single;
	private int tagViewBackgroundRes;
	/**
	 * The default text colour of the most recently created TagView, used to restore the other tags
	 * in single mode.
	 */
	private int textColor;

	public SingleTagView(Context context) {
		this(context, null);
	}

	public SingleTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsSingle(boolean single) {
		this.single = single;
	}

	/** 以后新建的标签（没有自己的背景时）用的背景 */
	public void setTagViewBackgroundRes(int resId) {
		this.tagViewBackgroundRes = resId;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	public void setTags(List<Tag> list) {
		setTags(list, false);
	}

	/**
	 * 换成这组标签，每个标签一个 TagView。传入的列表会被复制，之后调用方可以清空或重用它。
	 *
	 * @param clear 是否先清掉原有标签；无论如何都按新列表重建
	 */
	public void setTags(List<Tag> list, boolean clear) {
		// Runs before the null check, so setTags(null) leaves the group empty.
		tags.clear();
		removeAllViews();
		if (list == null) {
			return;
		}
		tags.addAll(list);
		for (Tag tag : tags) {
			addView(createTagView(tag));
		}
	}

	/**
	 * Returns the group's own list; changing it does not add or remove views.
	 */
	public List<Tag> getTags() {
		return tags;
	}

	private TagView createTagView(Tag tag) {
		TagView view = new TagView(getContext());
		view.setTagData(tag);
		view.setText(tag.getTitle());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		textColor = view.getCurrentTextColor();
		// The tag's own background wins; 0 means none, so it falls back to the group default, and
		// if both are 0 the view keeps its default background.
		int res = tag.getBackgroundResId() != 0 ? tag.getBackgroundResId() : tagViewBackgroundRes;
		if (res != 0) {
			view.setBackgroundResource(res);
		}
		// On a density of 2.0, dp(12) is 24 horizontal pixels and dp(5) is 10 vertical pixels.
		int padH = dp(12);
		int padV = dp(5);
		view.setPadding(padH, padV, padH, padV);
		MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(dp(5), dp(5), dp(5), dp(5));
		view.setLayoutParams(lp);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		TagView view = (TagView) v;
		Tag tag = view.getTagData();
		boolean selected = !tag.isCK();
		if (single) {
			for (int i = 0; i < getChildCount(); i++) {
				TagView other = (TagView) getChildAt(i);
				if (other != view) {
					// In single mode the other tags only get a background when a group default is
					// set, but their text colour is always restored.
					if (tagViewBackgroundRes != 0) {
						other.setBackgroundResource(tagViewBackgroundRes);
					}
					other.setTextColor(textColor);
				}
			}
		}
		if (onTagClickListener != null) {
			onTagClickListener.onTagClick(view, tags, tag, selected);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; e.g. 5 dp at density 1.5 is 7.5 + 0.5 = 8.0, giving 8.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
