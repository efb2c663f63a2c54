/*
 * Lists a product's reviews filtered by one review type at a time, paging more in as the list is
 * scrolled to its end. getTagTest turns the comment types in the data argument into selectable
 * tags and picks the current one. initInfo requests the next page for that tag, and onTagClick
 * switches the tag and empties the list. page, loading and generation are shared among these:
 * loading allows one request at a time, and generation lets a reply made stale by a tag switch be
 * ignored.
 */
package cn.dordanor.manystores.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.adapter.PingLun2Adapter;
import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShagnPinDetailPingjiaFragment extends MyBaseFragment implements SingleTagView.OnTagClickListener{
	private SingleTagView tagView;
	private DianPuDetailEntity data;
	private PingLun2Adapter<DianPuDetailEntity.CommentListBean> pinglunAdapter;
	private ListView list;
	/**
	 * 1-based number of the next page to request; raised only after a non-empty page arrives.
	 */
	private int page=1;
	/**
	 * True while a request is in flight; initInfo sends nothing while it is set.
	 */
	private boolean loading;
	/**
	 * Raised on each tag switch; each request remembers the value it started with.
	 */
	private int generation;
	/**
	 * Current review type; null until getTagTest picks one, and initInfo sends nothing while it is
	 * null.
	 */
	private Tag tag;
	/**
	 * Position in mTags of the last clicked tag; it is 0 by default, so the first tag is the
	 * default choice.
	 */
	int selectedTagIndex;
	private List<Tag> mTags=new ArrayList<Tag>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shangpindetailpingjia, null);
		data=(DianPuDetailEntity) getArguments().get("data");
		
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tagView = (SingleTagView) view.findViewById(R.id.tagview);
		list = (ListView) view.findViewById(R.id.list);
		pinglunAdapter = new PingLun2Adapter<DianPuDetailEntity.CommentListBean>(getActivity());
		list.setAdapter(pinglunAdapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the last item is visible, and also for an empty list (0 + 0 == 0); it
				// fires on every scroll callback at the end, and the loading check in initInfo
				// keeps that to one request at a time.
				if (visibleItemCount+firstVisibleItem==totalItemCount) {
					initInfo();
				}
			}
		});
		// -1 selects no particular type unless one has that id, so the default index picks the
		// tag.
		getTagTest(-1);
		tagView.setIsSingle(true);
	}
	
	private void initInfo() {
		Map<String, String> value=new HashMap<String,String>();
    	value.put("page",page+"");
    	if (tag==null) {
			return;
		}
    	value.put("commentTypeId", tag.getId()+"");
    	value.put("goodsId",data.getGoodsId());
    	if (loading) {
			return;
		}
    	loading=true;
    	// Captured so the callbacks can tell whether a tag switch happened after this request was
    	// sent.
    	final int requested=generation;
		ConnectNet.postForArray(Consts.CommentList_Url, value, DianPuDetailEntity.CommentListBean.class, new ConnectInterface<DianPuDetailEntity.CommentListBean>() {
			@Override 
			public void onSuccess(NetListEntity entity, List<DianPuDetailEntity.CommentListBean> list) {
				// A reply to a request sent before the last tag switch is dropped without touching
				// loading or page, since onTagClick already reset them.
				if (requested!=generation) {
					return;
				}
				loading=false;
				if (entity.getResult().equals("success")) {
					// page advances only after a non-empty page; an empty reply leaves it, so the
					// next scroll callback at the end asks for the same page again.
					if (list!=null&&list.size()>0) {
						pinglunAdapter.addendData(list, false);
						pinglunAdapter.updateAdapter();
						if (list.size()>0) {
							page++;
						}
					}
				}
				
			}
			
			@Override
			public void onSuccess(NetEntity entity, DianPuDetailEntity.CommentListBean t) {
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				if (requested!=generation) {
					return;
				}
				// On failure page stays the same, so the next scroll callback at the end retries
				// the same page.
				loading=false;
				
			}
		});
	}

	/**
	 * Rebuilds mTags from the comment types on each call. Each title is the name plus the count in
	 * brackets, e.g. Name(12). An isNice of 0 gives the gray border and any other value gives
	 * pink. Ids and isNice are parsed with Integer.valueOf, which throws NumberFormatException on
	 * non-numeric strings. The highlighted tag becomes tag, which initInfo needs before it sends
	 * anything.
	 */
	public void getTagTest(int tagId){
		data=(DianPuDetailEntity) getArguments().get("data");
		mTags.clear();
		for (int i = 0; i < data.getCommentType().size(); i++) {
			Tag tag = new Tag();
			tag.setId(Integer.valueOf(data.getCommentType().get(i).getCommentTypeId()));
			tag.setTitle(data.getCommentType().get(i).getCommentTypeName()+"("+data.getCommentType().get(i).getCommentCount()+")");
			int isNice = Integer.valueOf(data.getCommentType().get(i).getIsNice());
			if (isNice == 0) {
				tag.setBackgroundResId(R.drawable.my_bordergray);
				
			}else {
				tag.setBackgroundResId(R.drawable.my_borderpink);
				 
			}
			if (tagId == tag.getId()) {
				requestedTagIndex = i;
			}
		   mTags.add(tag);
		}
		tagView.setTags(mTags,true);
		// Without a match, the tag at selectedTagIndex is highlighted, which is the first tag
		// until one is clicked; a type list with no entries highlights nothing.
		if(requestedTagIndex!=-1){
			tag = mTags.get(requestedTagIndex);
			TagView tagView1=(TagView) tagView.getChildAt(requestedTagIndex);
			tagView1.setBackgroundResource(R.drawable.my_borderred);
			tagView1.setTextColor(this.getResources().getColor(R.color.white));
		}else if(!mTags.isEmpty()){
			tag = mTags.get(selectedTagIndex);
			TagView tagView1=(TagView) tagView.getChildAt(selectedTagIndex);
			tagView1.setBackgroundResource(R.drawable.my_borderred);
			tagView1.setTextColor(this.getResources().getColor(R.color.white));
		}
		tagView.setTagViewBackgroundRes(R.drawable.my_borderpink);
		tagView.setOnTagClickListener(this);
	}

	/**
	 * -1 until getTagTest finds a type whose id equals its argument, then that type's index.
	 */
	private int requestedTagIndex = -1;
	@Override
	public void onTagClick(TagView view, List<Tag> mTags, Tag tagq,
			boolean isSelected) {
		
		TagView tagView = (TagView) view;
		tagView.setBackgroundResource(R.drawable.my_borderred);
		tagView.setTextColor(this.getResources().getColor(R.color.white));
		
		// this.mTags is needed because the parameter mTags shadows the field; indexOf gives -1
		// when tagq is not in the field's list.
		selectedTagIndex = this.mTags.indexOf(tagq);
		tag=tagq;
		// Switching tags starts again from page 1 with an empty list; the onScroll check then
		// loads the first page of the new tag, and a reply to the old tag's request is dropped.
		generation++;
		loading=false;
		page=1;
		pinglunAdapter.clearAdapter();
		pinglunAdapter.updateAdapter();
	}
}
