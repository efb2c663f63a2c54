/*
 * Binds a list of comment entries to rows of the item_pinglun layout, each showing a star rating,
 * URL-decoded text, a masked phone number, an image grid, an optional follow-up comment and a
 * date. Callers fill the backing list through the append methods, which only change the list, and
 * then call updateAdapter so the list view redraws. getView inflates a row once, keeps its views
 * in a ViewHolder tag and lets initializeViews fill it from the item. Although the class is
 * generic, each item is cast to DianPuDetailEntity.CommentListBean, so only that type may be
 * stored. Tapping a picture opens PreviewOnlyActivity with the row's whole image list.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.zgjky.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PingLun2Adapter<T> extends BaseAdapter {

    /**
     * Backing list for all rows; getAdapterData hands out this same list, so changes made through
     * it show after the next updateAdapter.
     */
    private List<T> objects = new ArrayList<T>();
    private Context context;
    private LayoutInflater layoutInflater;

    public PingLun2Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * A null object is ignored, and isClear is then not acted on either, so the old rows stay;
     * with isClear true and a non-null object the list ends up holding just that one item.
     */
    public void appendData(T object, boolean isClear) {
        if (object == null) return;
        if (isClear) {
            objects.clear();
        }
        objects.add(object);
    }

    /**
     * Adds the whole list at the end; a null list leaves the current rows untouched even when
     * isClear is true.
     */
    public void addendData(List<T> objectList, boolean isClear) {
        if (objectList == null) return;
        if (isClear) {
            objects.clear();
        }
        objects.addAll(objectList);
    }

    /**
     * Like appendData, but the item goes to position 0, so it shows as the first row.
     */
    public void appendDataTop(T object, boolean isClear) {
        if (object == null) return;
        if (isClear) {
            objects.clear();
        }
        objects.add(0, object);
    }

    /**
     * Inserts the list at the front keeping its order, e.g. current [C] plus [A, B] gives [A, B,
     * C].
     */
    public void addendDataTop(ArrayList<T> objectList, boolean isClear) {
        if (objectList == null) return;
        if (isClear) {
            objects.clear();
        }
        objects.addAll(0, objectList);
    }

    /**
     * None of the methods above notify the view, so this must be called after them for the list to
     * redraw.
     */
    public void updateAdapter() {
        this.notifyDataSetChanged();
    }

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

    /**
     * The position is the id, so an item's id changes when rows are inserted above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are inflated once and recycled; the holder stored as the tag saves looking the
            // views up on every bind.
            convertView = layoutInflater.inflate(R.layout.item_pinglun, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Every field is set or hidden on each bind because a recycled row still shows the
        // previous comment's values.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * Fills one row from a comment; the cast on the next line requires every stored item to be a
     * CommentListBean.
     */
    private void initializeViews(T object, ViewHolder holder) {
        DianPuDetailEntity.CommentListBean commentListBean = (DianPuDetailEntity.CommentListBean) object;
        try {
            /** 评分*/
            if (commentListBean.getScore() != null && !TextUtils.isEmpty(commentListBean.getScore())) {
                // The score string is parsed as a float, so "4.5" sets four and a half stars.
                holder.pingfenrating.setRating(Float.valueOf(commentListBean.getScore()));
            }

            /** 评论内容*/
            if (!"".equals(commentListBean.getContent()) && commentListBean.getContent() != null) {
                holder.content.setVisibility(View.VISIBLE);
                // Content is stored URL-encoded in UTF-8; decoding also turns each '+' into a
                // space.
                String str = URLDecoder.decode(commentListBean.getContent(), "UTF-8");
                holder.content.setText(str);
            } else {
                holder.content.setVisibility(View.GONE);
            }

            /** 评论图片*/
            if (!"".equals(commentListBean.getImages()) && commentListBean.getImages() != null) {
                holder.tupian.setVisibility(View.VISIBLE);
            } else {
                holder.tupian.setVisibility(View.GONE);
            }

            /** 手机号*/
            try {
                // Keeps the first three and the characters from the eighth on, so "12345678901"
                // becomes "123****8901".
                String dianhuas = commentListBean.getPhoneNum().substring(0, 3) + "****" + commentListBean.getPhoneNum().substring(7, commentListBean.getPhoneNum().length());
                holder.dianhua.setText(dianhuas);
            } catch (Exception e) {
                // A null number, or one shorter than seven characters, throws in substring and is
                // shown unmasked instead.
                holder.dianhua.setText(commentListBean.getPhoneNum());
            }

            /** 评论图片列表*/
            ToPianAdapter adapter = new ToPianAdapter<String>(context);
            // Image names are comma-separated; a null field gives an empty grid, and each name is
            // prefixed with Consts.img_url to form its address.
            final String images[] = commentListBean.getImages() == null ? new String[0] : commentListBean.getImages().split(",");
            final ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                list.add(Consts.img_url + images[i]);
            }
            // A new ToPianAdapter is built on every bind, so the grid is not left with the
            // previous comment's pictures.
            adapter.addendData(list, true);
            holder.tupian.setAdapter(adapter);
            // The listener captures the final list and passes it along with the tapped position to
            // the preview screen.
            holder.tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, PreviewOnlyActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", list);
                    intent.putExtra("isDelete", true);
                    context.startActivity(intent);
                }
            });

            /** 用户二次评论*/
            if (!TextUtils.isEmpty(commentListBean.getSecondInterval())) {
                holder.newContentTitle.setVisibility(View.VISIBLE);
                if (Integer.valueOf(commentListBean.getSecondInterval()) == 0) {
                    holder.newContentTitle.setText("用户当天评论");
                } else {
                    holder.newContentTitle.setText("用户" + commentListBean.getSecondInterval() + "天后评论");
                }
            } else {
                holder.newContentTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(commentListBean.getSecondContent())) {
                holder.newContent.setVisibility(View.VISIBLE);
                String new_str = URLDecoder.decode(commentListBean.getSecondContent(), "UTF-8");
                holder.newContent.setText(new_str);
            } else {
                holder.newContent.setVisibility(View.GONE);
            }
            /*评论时间*/
            holder.time.setText(commentListBean.getCommentDate());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the row's views, looked up once in the constructor by the ids in item_pinglun.
     */
    protected class ViewHolder {
        private RatingBar pingfenrating;
        private TextView dianhua;
        private TextView content;
        private TextView newContentTitle;
        private TextView newContent;
        private TextView time;
        private NoScrollGridView tupian;

        public ViewHolder(View view) {
            pingfenrating = (RatingBar) view.findViewById(R.id.pingfenrating);
            dianhua = (TextView) view.findViewById(R.id.dianhua);
            content = (TextView) view.findViewById(R.id.content);
            newContentTitle = (TextView) view.findViewById(R.id.newContentTitle);
            newContent = (TextView) view.findViewById(R.id.newContent);
            time = (TextView) view.findViewById(R.id.time);
            tupian = (NoScrollGridView) view.findViewById(R.id.tupian);
        }
    }
}
