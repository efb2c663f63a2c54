/*
 * Keeps a growable list of items of any type and shows each one as a grid cell holding a single
 * image. The append and add methods change the list without refreshing the view, so callers follow
 * them with updateAdapter, which calls notifyDataSetChanged. Each cell passes the item's
 * toString() value, together with its image view, to ToolApplication.bitmapUtils.display.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.util.ArrayList;
import java.util.List;

public class ToPianAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<T> objects=new ArrayList<T>();

    public ToPianAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Returns the live list, not a copy, so changes made through it affect the adapter directly.
     */
    public  List<T> getAdapterData(){
        return objects;
    }

    /**
     * A null item is ignored outright, even when isUpData asks for a clear; otherwise isUpData
     * true replaces the whole list with the single item.
     */
    public void appendData(T item, boolean isUpData) {
        if(item==null){
            return;
        }
        if (isUpData) {
            objects.clear();
        }
        objects.add(item);
    }

    public void addendData(List<T> list,boolean isUpData){
        if(list==null){
            return;
        }
        if(isUpData){
            objects.clear();
        }
        objects.addAll(list);
    }

    /**
     * Inserts at the front: with [a, b], appendDataTop(c, false) gives [c, a, b].
     */
    public void appendDataTop(T item, boolean isUpData) {
        if(item==null){
            return;
        }
        if (isUpData) {
            objects.clear();
        }
        objects.add(0,item);
    }

    public void addendDataTop(ArrayList<T> list,boolean isUpData){
        if(list==null){
            return;
        }
        if(isUpData){
            objects.clear();
        }
        // Inserts the whole list at index 0 in its own order, so adding [x, y] to [a, b] gives [x,
        // y, a, b].
        objects.addAll(0, list);
    }

    public void updateAdapter() {
        this.notifyDataSetChanged();
    }

    /**
     * The view stays as it was until updateAdapter is called.
     */
    public void clearAdapter() {
        this.objects.clear();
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
        // Ids are simply row positions, so they shift when items are inserted at the top.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_published_grida, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        ToolApplication.bitmapUtils.display(holder.itemGridaImage, object.toString());
    }

    protected class ViewHolder {
        private ImageView itemGridaImage;

        public ViewHolder(View view) {
            itemGridaImage = (ImageView) view.findViewById(R.id.item_grida_image);
        }
    }
}
