/*
 * Another adapter for the same item_pinglun rows, built on a list of CommentListBean given to the
 * constructor, that sets the phone number, decoded content, rating and an image grid. For each
 * bound row with images it starts a background thread that downloads the pictures over HTTP
 * through returnBitMap and posts each result to the main thread, where it is added to that row's
 * TupianAdapter. The grid adapter is replaced on every bind, so the pictures appear one by one
 * after the row is shown.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.zgjky.R;

import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PinglunAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as is, not copied, so later changes to it show once the adapter
     * is notified.
     */
    private List<DianPuDetailEntity.CommentListBean> listData;
    private int count = 0;
    /**
     * Refers to the grid adapter of the most recently bound row; each bind replaces it.
     */
    private TupianAdapter adapter2;

    public PinglunAdapter(Context context) {
        this.context = context;
    }

    public PinglunAdapter(Context context, List<DianPuDetailEntity.CommentListBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public DianPuDetailEntity.CommentListBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pinglun, null);
            holder = new ViewHolder();
            holder.dianhua = (TextView) convertView.findViewById(R.id.dianhua);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.pingfenrating = (RatingBar) convertView.findViewById(R.id.pingfenrating);
            holder.tupian = (NoScrollGridView) convertView.findViewById(R.id.tupian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The number is shown in full, with no masking.
        holder.dianhua.setText(getItem(position).getPhoneNum());
        try {
            // Content arrives URL-encoded, as PingLun2Adapter reads it; text that is not is shown as is.
            holder.content.setText(URLDecoder.decode(getItem(position).getContent(), "UTF-8"));
        } catch (Exception e) {
            holder.content.setText(getItem(position).getContent());
        }
        if (!TextUtils.isEmpty(getItem(position).getScore())) {
            // Parsed as a float, so a score such as "4.5" is accepted.
            holder.pingfenrating.setRating(Float.parseFloat(getItem(position).getScore()));
        }
        adapter2 = new TupianAdapter(context, 4);
        // A comment with no images (null or empty) adds no pictures.
        if (!TextUtils.isEmpty(getItem(position).getImages())) {
            // For example "a.jpg,b.jpg" yields two downloads, made one after another on the same
            // thread, so the pictures reach the grid in the listed order.
            final String images[] = getItem(position).getImages().split(",");
            final TupianAdapter rowAdapter = adapter2;
            // A handler on the main looper runs posted runnables on the UI thread, whichever
            // thread posts them.
            final Handler main = new Handler(Looper.getMainLooper());
            // The pictures, named relative to Consts.img_url, are fetched on a worker thread, as the
            // UI thread may not use the network, and each is added to this row's grid on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    for(int i = 0; i < images.length; i++) {
                        final Bitmap pic = returnBitMap(Consts.img_url + images[i]);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                rowAdapter.addPic(pic);
                            }
                        });
                    }
                }
            }.start();
        }
        // The grid gets its adapter at once, before any download has finished; addPic fills it
        // later.
        holder.tupian.setAdapter(adapter2);
        return convertView;
    }

    /**
     * Blocking HTTP GET, so it runs off the UI thread. A non-200 response or any failure gives null.
     */
    public Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        try {
            HttpGet httpget = null;
            httpget = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            // Only a 200 response is decoded, and BitmapFactory returns null for a body it cannot
            // read as an image.
            if (200 == response.getStatusLine().getStatusCode()) {
                bitmap = BitmapFactory.decodeStream(response.getEntity().getContent(), null, new BitmapFactory.Options());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A static nested class keeps no reference to the adapter; its fields are set in getView.
     */
    static class ViewHolder {
        TextView dianhua;
        TextView content;
        RatingBar pingfenrating;
        NoScrollGridView tupian;
    }

}
