/*
 * Binds the user's own comment records into rows of the item_my_comments layout for a list widget.
 * Callers fill the backing list through the append methods, none of which notify the view, and
 * then call updateAdapter to redraw. Each getView reuses a cached ViewHolder and hands the item to
 * initializeViews. That method casts the item to MyCommentsEntity, loads the product image,
 * URL-decodes the comment texts, fills a nested grid of review photos and labels any follow-up
 * comment by its day interval. Tapping a photo in that grid opens PreviewOnlyActivity at that
 * photo's index.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ToPianAdapter;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyGridView;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.MyCommentsEntity;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ItemMyCommentsAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Backing list shared by every append method and by getCount and getItem, so a position
     * indexes straight into it.
     */
    private List<T> objects = new ArrayList<T>();

    public ItemMyCommentsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * 添加 单个数据
     */
    public void appendData(T object, boolean whetherClear) {
        // A null item returns before the clear, so appendData(null, true) leaves the existing rows
        // untouched; the same holds for a null list in the other append methods.
        if (object == null) {
            return;
        }
        if (whetherClear) {
            objects.clear();
        }
        objects.add(object);
    }

    /**
     * 添加 多个数据
     */
    public void addendData(List<T> data, boolean whetherClear) {
        if (data == null) {
            return;
        }
        if (whetherClear) {
            objects.clear();
        }
        objects.addAll(data);
    }

    /**
     * 添加 顶端  单个
     */
    public void appendDataTop(T object, boolean whetherClear) {
        if (object == null) {
            return;
        }
        if (whetherClear) {
            objects.clear();
        }
        objects.add(0, object);
    }

    /**
     * 添加 顶端数据
     */
    public void addendDataTop(ArrayList<T> data, boolean whetherClear) {
        if (data == null) {
            return;
        }
        if (whetherClear) {
            objects.clear();
        }
        // Inserting the whole list at index 0 keeps its own order: adding [c, d] to [a, b] gives
        // [c, d, a, b].
        objects.addAll(0, data);
    }

    /**
     * 刷新数据
     */
    public void updateAdapter() {
        this.notifyDataSetChanged();
    }

    /**
     * 清空 adapter
     */
    public void clearAdapter() {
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
        // The id is just the position, so an item's id changes whenever items are inserted above
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a ViewHolder; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_comments, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // UTF-8 is a charset every Java platform must support, so the decode calls inside should
        // not raise this exception in practice.
        try {
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initializeViews(T object, ItemMyCommentsAdapter<T>.ViewHolder holder) throws UnsupportedEncodingException {
        // Items must be MyCommentsEntity; T is not otherwise constrained, so any other type fails
        // this cast.
        MyCommentsEntity entity = (MyCommentsEntity) object;
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.img);
        holder.title.setText(entity.getGoodsName());
        holder.type.setText(entity.getGoodsType());
        holder.mRatingBar.setRating(Float.valueOf(entity.getScore()));
        // Each optional view is set to VISIBLE or GONE in both branches, because a recycled row
        // may still show the previous item's state.
        if (TextUtils.isEmpty(entity.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            // URL decoding turns + into a space and %xx sequences back into UTF-8 characters
            // before the text is shown.
            holder.content.setText(URLDecoder.decode(entity.getContent(), "utf-8"));
        }
        if (TextUtils.isEmpty(entity.getImages())) {
            holder.myGridView.setVisibility(View.GONE);
        } else {
            holder.myGridView.setVisibility(View.VISIBLE);
            // A fresh grid adapter is built on every bind, so the grid never keeps the photos of
            // the row this view showed before.
            ToPianAdapter adapter = new ToPianAdapter(context);
            // The image field is a comma-separated list of paths; "a.jpg,b.jpg" becomes two
            // entries, each prefixed with Consts.img_url.
            String[] sps = entity.getImages().split(",");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < sps.length; i++) {
                list.add(cn.dordanor.manystores.utils.Consts.img_url + sps[i]);
            }
            adapter.addendData(list, true);
            holder.myGridView.setAdapter(adapter);
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, PreviewOnlyActivity.class);
                    intent.putExtra("position", position);
                    // The preview receives the full URL list together with the tapped index, not
                    // just the single tapped photo.
                    intent.putExtra("images", list);
                    intent.putExtra("isDelete", true);
                    context.startActivity(intent);
                }
            });
        }
        if (!TextUtils.isEmpty(entity.getSecondInterval())) {
            holder.newContentTitle.setVisibility(View.VISIBLE);
            // secondInterval must be an integer string here; "0" gives the same-day label, while
            // "3" is inserted into the label as a three-day delay.
            if (Integer.valueOf(entity.getSecondInterval()) == 0) {
                holder.newContentTitle.setText("用户当天评论");
            } else {
                holder.newContentTitle.setText("用户" + entity.getSecondInterval() + "天后评论");
            }
        } else {
            holder.newContentTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getSecondContent())) {
            holder.newContent.setVisibility(View.VISIBLE);
            holder.newContent.setText(URLDecoder.decode(entity.getSecondContent(), "utf-8"));
        } else {
            holder.newContent.setVisibility(View.GONE);
        }
        holder.time.setText(entity.getCommentDate());
    }


    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView type;
        private RatingBar mRatingBar;
        private TextView timeText;
        private TextView phone;
        private TextView content;
        private TextView time;
        private MyGridView myGridView;
        private TextView newContentTitle;
        private TextView newContent;

        public ViewHolder(View view) {
            img =  view.findViewById(R.id.imageview);
            title = view.findViewById(R.id.title);
            type = view.findViewById(R.id.type);
            mRatingBar = view.findViewById(R.id.mRatingBar);
            phone = (TextView) view.findViewById(R.id.phone);
            content = (TextView) view.findViewById(R.id.content);
            timeText = (TextView) view.findViewById(R.id.timeText);
            time = view.findViewById(R.id.time);
            myGridView = (MyGridView) view.findViewById(R.id.myGridView);
            newContentTitle = (TextView) view.findViewById(R.id.newContentTitle);
            newContent = (TextView) view.findViewById(R.id.newContent);
        }
    }


}
