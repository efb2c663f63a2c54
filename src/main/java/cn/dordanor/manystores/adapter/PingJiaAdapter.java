/*
 * Drives the comment-entry list in one of two modes, chosen by the flag given at construction.
 * With the flag empty or "0", each item is an Order.GoodsInfoBean: the user types a comment, sets
 * a star rating and manages up to four pictures, and listeners write each change straight back
 * into the item. Otherwise each item is a SupplementEntity.CommentGoodsInfoBean; its earlier
 * comment, score and pictures are shown read-only, and only the follow-up field is editable.
 * Picking a picture hands off to PublicPinglunActivity, which the context must be, with request
 * code 99 for the gallery and 98 for the camera.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.PublicPinglunActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.SupplementEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PingJiaAdapter<T> extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	/**
	 * Held untyped here but cast at bind time to one of the two bean types, so every item must
	 * match the adapter's mode.
	 */
	private List<T> objects = new ArrayList<T>();
	private Context context;
	/**
	 * Fixed for the adapter's life; it decides both which field gets a text watcher and how rows
	 * are bound.
	 */
	private  String isHaveSupplementGoods;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public PingJiaAdapter(Context context,String isHaveSupplementGoods) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.isHaveSupplementGoods = isHaveSupplementGoods;
	}
	
	/**
	 * 获得Adapter中数据
	 */
	public List<T> getAdapterData(){
		return objects;
	}
	/**
	 * 将数据添加到当前List集合后面
	 * @param object
	 * @param isClear
	 */
	public void appendData(T object, boolean isClear){
		if(object == null){
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.add(object);
	}
	/**
	 * 将集合型数据添加到当前List集合后面
	 * @param appendList
	 * @param isClear
	 */
	public void addendData(List<T> appendList, boolean isClear){
		if(appendList == null){
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.addAll(appendList);
	}
	/**
	 * 将数据添加到当前List集合前面
	 * @param object
	 * @param isClear
	 */
	public void appendDataTop(T object, boolean isClear){
		if(object == null){
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.add(0, object);
	}
	/**
	 * 将集合型数据添加到当前List集合最顶部
	 * @param arrayList
	 * @param isClear
	 */
	public void addendDataTop(ArrayList<T> arrayList, boolean isClear){
		if(arrayList == null){
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.addAll(0, arrayList);
	}
	/**
	 * 更新Adapter所有数据
	 */
	public void updateAdapter(){
		// The append and clear methods never notify, so callers must call this after them for the
		// list view to show the change.
		notifyDataSetChanged();
	}
	/**
	 * 清除 Adapter所有数据
	 * 
	 */
	public void clearAdapter(){
		objects.clear();
	}
	@Override
	public int getCount() {
		return objects.size();
	}
	@Override
	public T getItem(int position) {
		return objects.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_publicpinglun, null);
			final ViewHolder viewHolder = new ViewHolder(convertView);
			// The position tags are set when a row is first inflated and refreshed on every bind.
			// The watchers read them to find the item they write into.
			viewHolder.supplement.setTag(position);
			viewHolder.content.setTag(position);
			// Only one watcher is attached, and only once per inflated row, so recycling never
			// stacks listeners. With the flag "1" it watches the follow-up field; otherwise it
			// watches the comment field.
			if (!TextUtils.isEmpty(isHaveSupplementGoods) && isHaveSupplementGoods.equals("1")) {
				viewHolder.supplement.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The position is read from the tag at typing time, not captured here,
						// because this view may by then show a different item than when it was
						// inflated.
						SupplementEntity.CommentGoodsInfoBean commentGoodsInfoBean = (SupplementEntity.CommentGoodsInfoBean) objects.get((Integer) viewHolder.supplement
								.getTag());
						commentGoodsInfoBean.setSupplement(s.toString());
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			} else {
				viewHolder.content.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						Order.GoodsInfoBean goodsInfoBean = (Order.GoodsInfoBean) objects.get((Integer) viewHolder.content.getTag());
						goodsInfoBean.setContent(s.toString());
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
			}
			
			
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Refreshing the tags before binding sends text typed into a reused row to the item now
		// shown. For example, a row first made for position 0 and reused at position 7 writes into
		// item 7.
		holder.supplement.setTag(position);
		holder.content.setTag(position);
		initializeViews(getItem(position), holder, position);
		return convertView;
	}
	
	/**
	 * Initializes the views for the specified data item.
	 * 
	 * @param object the data item.
	 * @param holder the view holder.
	 */
	@SuppressLint({ "InflateParams", "ShowToast" })
	private void initializeViews(T object, ViewHolder holder,
			final int itemPosition) {
		if (TextUtils.isEmpty(isHaveSupplementGoods) || isHaveSupplementGoods.equals("0")) {//未追评
			holder.supplement.setVisibility(View.GONE);
			holder.content.setBackgroundResource(R.color.app_bg);
			final Order.GoodsInfoBean entity=(Order.GoodsInfoBean) object;
			// A new grid adapter is built on every bind, with a maximum of four pictures, over the
			// item's own picture list.
			final TupianAdapter adapter = new TupianAdapter(context,4,entity.getBitmaps());
			holder.tupian.setAdapter(adapter);
			holder.tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
					// Stores this row's index on the activity's static field before any dialog
					// opens, for both the pick path and the delete path.
					PublicPinglunActivity.position = itemPosition;
					// A tap on the last cell while the adapter is below its maximum opens the
					// picker. Every other tap, including the last cell once the maximum is
					// reached, falls through to the delete prompt.
					if(position ==adapter.getCount()-1 && !(adapter.isReachMax() && position == adapter.getCount() -1 )){
						if(adapter.isReachMax()){
							Toast.makeText(context, "最多上传4张图片！", 0).show();
							return;
						}
						ShowPickDialog();
						return;
					}
					
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					LayoutInflater inflater = LayoutInflater.from(context);
					View text = inflater.inflate(R.layout.dialog_shanchu, null);
					// Two copies of the layout are inflated. The copy shown is the one set as
					// window content after show, and the buttons and title are looked up in that
					// same copy so their listeners take effect.
					dialog.setView(layoutInflater.inflate(R.layout.dialog_shanchu, null));
					dialog.show();
					dialog.getWindow().setContentView(text);
					
					TextView qd = (TextView) text.findViewById(R.id.queding);
					TextView qx = (TextView) text.findViewById(R.id.quxiao);
					TextView tishi = (TextView) text.findViewById(com.jude.utils.R.id.title);
					tishi.setText("确定删除图片");
					qx.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					qd.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							
							// Removes the picture at the same index from the grid adapter and from
							// the item's list, so the item and the grid stay in step.
							adapter.removePic(position);
							entity.getBitmaps().remove(position);
						}
					});
				}
			});
			holder.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// The rating is truncated to an integer string, so 3.5 stars is stored as "3".
					entity.setStarLevel((int) rating + "");
				}
			});
			holder.shangpinname.setText(entity.getGoodsName());
			ToolApplication.bitmapUtils.display(holder.shangpinimage, Consts.img_url+entity.getGoodsPhoto());
		} else {//已追评，显示原始评论
			holder.supplement.setVisibility(View.VISIBLE);
			holder.content.setBackgroundResource(R.color.white);
			SupplementEntity.CommentGoodsInfoBean commentGoodsInfoBean = (SupplementEntity.CommentGoodsInfoBean) object;
			// Images arrive as one comma-separated string. An empty string clears the grid.
			if (commentGoodsInfoBean.getCommentInfo().getImages().length() > 0) {
				// Each comma-separated path becomes one cell, and the grid's maximum equals that
				// count, so "a.jpg,b.jpg" gives two cells.
				String[] split = commentGoodsInfoBean.getCommentInfo().getImages().split(",");
				TupianAdapter adapter = new TupianAdapter(context, split.length, Arrays.asList(split));
				holder.tupian.setAdapter(adapter);
			} else {
				holder.tupian.setAdapter(null);
			}
			// The score string must parse as a number, for example "4" gives four stars;
			// setIsIndicator then stops the user changing it.
			holder.ratingbar.setRating(Float.valueOf(commentGoodsInfoBean.getCommentInfo().getScore()));
			holder.ratingbar.setIsIndicator(true);
			
			// The earlier comment is shown disabled so it cannot be edited in this mode.
			holder.content.setEnabled(false);
			try {
				// Stored content is URL-encoded and is decoded as UTF-8 here, so "nice+item"
				// displays as "nice item"; if decoding throws, the field keeps whatever text it
				// already had.
				holder.content.setText(URLDecoder.decode(commentGoodsInfoBean.getCommentInfo().getContent(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			holder.shangpinname.setText(commentGoodsInfoBean.getGoodsName());
			ToolApplication.bitmapUtils.display(holder.shangpinimage, Consts.img_url + commentGoodsInfoBean.getGoodsPhoto());
		}
		
		
		
	}
	/**
	 * 选择提示对话框
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(context)
				.setTitle("上传图片")
				// 设置对话框标题

				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Picks from the internal image store; the result returns to the activity
						// with request code 99.
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(
								MediaStore.Images.Media.INTERNAL_CONTENT_URI,
								"image/*");
						((PublicPinglunActivity) context).startActivityForResult(
								intent, 99);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// 判断存储卡是否可以用，可用进行存储
						if (hasSdcard()) {
							// When storage is mounted, the camera is told to write its photo to
							// temp_photo.jpg at the root of external storage; otherwise no output
							// file is given. Either way the result returns with request code 98.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"temp_photo.jpg")));
						}
						((PublicPinglunActivity) context).startActivityForResult(
								intent, 98);
					}
				}).show();
	}
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only the fully mounted state counts; a read-only mount returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Built once per inflated row and kept as its tag; the text watchers above close over it to
	 * reach their fields' position tags.
	 */
	protected class ViewHolder {
		private ImageView shangpinimage;
		private TextView shangpinname;
		private EditText content;
		private NoScrollGridView tupian;
		//追评
		private EditText supplement;
		
		private RatingBar ratingbar;
		
		public ViewHolder(View view) {
			shangpinimage = (ImageView) view.findViewById(R.id.shangpinimage);
			shangpinname = (TextView) view.findViewById(R.id.shangpinname);
			content=(EditText) view.findViewById(R.id.content);
			supplement = (EditText) view.findViewById(R.id.supplement);
			tupian=(NoScrollGridView) view.findViewById(R.id.tupian);
			
			ratingbar=(RatingBar) view.findViewById(R.id.ratingbar);
		}
	}
	
}
