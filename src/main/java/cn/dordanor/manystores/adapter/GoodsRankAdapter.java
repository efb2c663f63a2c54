/*
 * Lists product spec groups, one row per group, each row holding a name and a single-select
 * SingleTagView of the group's sub-options. Row content is read by position from the static
 * ShangpinDetailActivity2.GoodsRankData rather than from the adapter's own objects list, which
 * only sets the row count. Tapping a tag updates the choose flags in that shared data and
 * recolours the tag. It then calls the registered OnChooseListener so the activity can react to
 * the new selection.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.GoodsRankEntity;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;

import com.dordanor.zgjky.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsRankAdapter<T> extends BaseAdapter implements
        SingleTagView.OnTagClickListener {

    /**
     * Sets getCount; its rows must line up with GoodsRankData.getRankInfo(), which is indexed by
     * the same position.
     */
    private List<T> objects = new ArrayList<T>();

    private LayoutInflater layoutInflater;
    /**
     * Shared by every row: cleared and refilled in getTagTest each time a row is bound.
     */
    List<Tag> mTags = new ArrayList<>();
    private Context context;
    private int position;
    private OnChooseListener onChooseListener;

    public List<T> getAdapterData() {
        return objects;
    }


    /**
     * The data methods ignore a null argument, optionally clear first, and never notify the list;
     * call updateAdapter afterwards to redraw.
     */
    public void appendData(T t, boolean cleanOld) {
        if (t == null)
            return;
        if (cleanOld) {
            objects.clear();
        }
        objects.add(t);
    }

    public void addendData(List<T> entitys, boolean cleanOld) {
        if (entitys == null)
            return;
        if (cleanOld) {
            objects.clear();
        }
        objects.addAll(entitys);
    }

    public void appendDataTop(T t, boolean cleanOld) {
        if (t == null)
            return;
        if (cleanOld) {
            objects.clear();
        }
        objects.add(0, t);
    }

    /**
     * Inserting at index 0 keeps the given list's order ahead of the old items, e.g. [c] plus [a,
     * b] gives [a, b, c].
     */
    public void addendDataTop(ArrayList<T> entitys, boolean cleanOld) {
        if (entitys == null)
            return;
        if (cleanOld) {
            objects.clear();
        }
        objects.addAll(0, entitys);
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        objects.clear();
    }

    public GoodsRankAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_chicun_yanse2,
                    null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Binding runs on every call, for fresh and recycled rows alike.
        initializeViews((T) this.getItem(position),
                (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(T object,
                                 final ViewHolder holder, final int position) {
        // 规格数据取自商品详情页的全局数据，按行位置对应
        GoodsRankEntity.RankInfoBean bean = ((GoodsRankEntity.RankInfoBean) ShangpinDetailActivity2.GoodsRankData
                .getRankInfo().get(position));
        holder.firstName.setText(bean.getRankName());
        getTagTest(holder, bean, position);
    }

    /**
     * Builds one tag per sub-option with its id parsed from rankId, so a non-numeric rankId throws
     * NumberFormatException. All tags start unchecked and gray. The last sub-option with isChoose
     * true is then painted red with white text by fetching the child view at the same index, which
     * relies on setTags having created the views first.
     */
    private void getTagTest(ViewHolder holder,
                            GoodsRankEntity.RankInfoBean bean,
                            int i) {
        mTags.clear();
        int indexCK = -1;
        for (int j = 0; j < bean.getSubRank().size(); j++) {
            Tag g = new Tag();
            g.setId(Integer.valueOf(bean.getSubRank().get(j).getRankId()));
            g.setTitle(bean.getSubRank().get(j).getRankName());
            g.setObject(bean.getSubRank().get(j));
            if (bean.getSubRank().get(j).isChoose()) {
                indexCK = j;
            }

            g.setParentPosition(i);
            g.setCK(false);
            g.setBackgroundResId(R.drawable.my_bordergray);
            mTags.add(g);
        }
        holder.secondName.setIsSingle(true);
        holder.secondName.setTags(mTags);
        if (indexCK != -1) {
            Tag g = mTags.get(indexCK);
            TagView tag = (TagView) holder.secondName.getChildAt(indexCK);
            tag.setBackgroundResource(R.drawable.my_borderred);
            tag.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.secondName.setTagViewBackgroundRes(R.drawable.my_bordergray);
        // The adapter handles clicks for every row; each tag's parent position tells onTagClick
        // which group it belongs to.
        holder.secondName.setOnTagClickListener(GoodsRankAdapter.this);
    }

    @Override
    public void onTagClick(TagView tagView, List<Tag> tags, Tag tag, boolean singleSelect) {
        if (tag.isCK()) {
            setState(tag, false);
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).setCK(false);
            }
            tagView.setBackgroundResource(R.drawable.my_bordergray);
            tagView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            setState(tag, true);
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).setCK(false);
            }
            tag.setCK(true);
            tagView.setBackgroundResource(R.drawable.my_borderred);
            tagView.setTextColor(context.getResources().getColor(R.color.white));
        }
        onChooseListener.onChose();
    }

    /**
     * Walks the sub-options of the tag's group, matching rankId against the tag id turned back
     * into a string: id 7 matches "7" but not "07". With state true the match becomes chosen and
     * every other option unchosen; with state false only the match is unchosen and the rest stay
     * as they were.
     */
    private void setState(Tag tag, boolean state) {
        for (int j = 0; j < ShangpinDetailActivity2.GoodsRankData.getRankInfo()
                .get(tag.getParentPosition()).getSubRank().size(); j++) {
            if (ShangpinDetailActivity2.GoodsRankData.getRankInfo()
                    .get(tag.getParentPosition()).getSubRank().get(j)
                    .getRankId().equals(tag.getId() + "")) {
                ShangpinDetailActivity2.GoodsRankData.getRankInfo()
                        .get(tag.getParentPosition()).getSubRank().get(j)
                        .setChoose(state);
            } else {
                if (state) {
                    ShangpinDetailActivity2.GoodsRankData.getRankInfo()
                            .get(tag.getParentPosition()).getSubRank()
                            .get(j).setChoose(!state);
                }

            }
        }
    }


    /**
     * Built once per inflated row and kept in the row's tag.
     */
    protected class ViewHolder {

        private TextView firstName;

        private SingleTagView secondName;

        public ViewHolder(View view) {

            firstName = (TextView) view.findViewById(R.id.firstName);
            secondName = (SingleTagView) view.findViewById(R.id.secondName);
        }
    }

    /**
     * Raised after every tag click, once the shared data and the tag colours are updated.
     */
    public interface OnChooseListener {
        void onChose();
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }
}
