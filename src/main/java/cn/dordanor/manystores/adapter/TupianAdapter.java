/*
 * Backs a picture grid whose entries are either Bitmaps, drawn directly, or other objects such as
 * server paths, which are appended to Urls.url and loaded through ImageLoader. While fewer than
 * maxPic pictures are held, a shared add-button bitmap sits in the last slot. addPic inserts new
 * pictures just before that slot and drops the button once the grid fills, while removePic puts it
 * back. reachMax records whether the button is currently absent, and both methods call
 * notifyDataSetChanged so the grid redraws.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片 适配器
 */
public class TupianAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Static, so all instances share one add-button bitmap; each constructor that takes maxPic
	 * decodes it again and overwrites it.
	 */
	private static Bitmap addButton;

	private List<Object> picList = new ArrayList<Object>();

	private boolean reachMax = false;
	private int maxPic;//最大图片数量
 
	public Bitmap getAddPic() {
		return addButton;
	}

	/**
	 * Leaves maxPic at 0 and the list empty, with no add button.
	 */
	public TupianAdapter(Context context) {
		this.mContext = context;
	}

	public TupianAdapter(Context context, int maxPic) {
		this(context);
		this.maxPic = maxPic;
		addButton = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.photo);
		picList.clear();
		picList.add(addButton);
	}
	/**
	 * @param context
	 * @param list 图片列表
	 * @param maxPic 最大图片数量
	 */
	public TupianAdapter(Context context, int maxPic,List<? extends Object> list) {
		this(context);
		this.maxPic = maxPic;
		addButton = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.photo);
		picList.clear();
		// Example with maxPic 4 and two pictures: the add button is added first, then the list is
		// inserted at index 0, giving [p0, p1, add]. With exactly four pictures, reachMax is set
		// and no button is added.
		if (list != null && list.size() == maxPic) {
			reachMax = true;
		} else {
			picList.add(addButton);
		}
		if(list!=null){
			picList.addAll(0, list);
		}
	}
	/**
	 * 是否已经达到了最大图片数量
	 * @return
	 */
	public boolean isReachMax(){
		return reachMax;
	}

	public int getMaxPic() {
		return maxPic;
	}

	public void setMaxPic(int maxPic) {
		this.maxPic = maxPic;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = View.inflate(mContext, R.layout.item_published_grida, null);
			holder = new ViewHolder();
			holder.item_iv_news = (ImageView) view.findViewById(R.id.item_grida_image);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Bitmaps, meaning newly picked pictures and the add button, are shown as they are; any
		// other entry is turned into text by concatenation with Urls.url.
		if(picList.get(position) instanceof Bitmap){
			holder.item_iv_news.setImageBitmap((Bitmap) picList.get(position));
		}else{
			ImageLoader.getInstance().displayImage(Urls.url+picList.get(position), holder.item_iv_news);
		}
		return view;
	}

	public void addPic(Bitmap pic) {
		// The insertion point is just before the last slot, where the add button sits; on an empty
		// list it becomes 0.
		int index = getCount() - 1;
		if (index < 0) {
			index = 0;
		}
		// Example with maxPic 3: [add] becomes [p1, add], then [p1, p2, add]. At count 3 the add
		// button at index 2 is removed and p3 takes its place, giving [p1, p2, p3] with reachMax
		// true.
		if (shouldReplaceLastItem()) {
			picList.remove(index);
			reachMax = true;
		}
		picList.add(index, pic);
		notifyDataSetChanged();
	}
	/**
	 * 是否需要替换掉最后一个图片（添加按钮）
	 * @return
	 */
	private boolean shouldReplaceLastItem(){
		return getCount() == maxPic;
	}
	/**
	 * 移除图片
	 * @param index
	 */
	public void removePic(int index){
		picList.remove(index);
		// Removing from the last slot of a full grid puts the add button straight back at that
		// same index.
		if(index+1==maxPic){//最后一张
			picList.add(index, getAddPic());
			reachMax = false;
		}else{
			// Example with maxPic 3 and [a, b, c]: removing index 1 leaves two items, so 2 + 1
			// equals maxPic, and because reachMax is true the add button is appended, giving [a,
			// c, add].
			if(getCount()+1==maxPic){//已达到最大数量
				if(isReachMax()){
					picList.add(getCount(), getAddPic());
					reachMax = false;
				}
			}
		}
		notifyDataSetChanged();
	}
	class ViewHolder{
		ImageView item_iv_news;
	}
}
