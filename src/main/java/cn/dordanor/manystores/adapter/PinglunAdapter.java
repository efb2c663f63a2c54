package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.zgjky.R;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Simpler comment adapter; the list given to the constructor must not be null, or getCount throws.
 */
public class PinglunAdapter extends BaseAdapter {
    private Context context;
    private List<DianPuDetailEntity.CommentListBean> listData;
    private int count = 0;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        if (!TextUtils.isEmpty(getItem(position).getScore())) {
            // Parsed as a float, so a score such as "4.5" is accepted.
            holder.pingfenrating.setRating(Float.parseFloat(getItem(position).getScore()));
        }
        // Builds a new image adapter for each bound row; the field only holds the most recent one.
        adapter2 = new TupianAdapter(context, 4);
        // A comment with no images (null) adds no pictures.
        if (getItem(position).getImages() != null) {
            String images[] = getItem(position).getImages().split(",");
            for(int i = 0; i < images.length; i++) {
                adapter2.addPic(returnBitMap(images[i]));
            }
        }
        holder.tupian.setAdapter(adapter2);
        return convertView;
    }

    /**
     * Blocking HTTP GET; on Android this throws NetworkOnMainThreadException when called from the
     * UI thread, as getView does. The exception is caught, so null is returned. A non-200 response
     * or any failure also gives null.
     */
    public Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        try {
            HttpGet httpget = null;
            httpget = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            if (200 == response.getStatusLine().getStatusCode()) {
                bitmap = BitmapFactory.decodeStream(response.getEntity().getContent(), null, new BitmapFactory.Options());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    static class ViewHolder {
        TextView dianhua;
        TextView content;
        RatingBar pingfenrating;
        NoScrollGridView tupian;
    }

}
