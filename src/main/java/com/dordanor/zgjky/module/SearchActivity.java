/*
 * Search entry screen: the user types a query or taps a hot or history tag, then goods or shops
 * results open depending on the spinner choice, and this screen finishes. Each chosen query is
 * stored in the app's xUtils database as a SearchEntity stamped with the current date, after every
 * stored entry with the same title is deleted, so a repeated query only moves to the front.
 * onCreate loads the history newest first, initEvent sets up the spinner and clicks and fetches
 * hot tags from the server, and initHistoryTag fills the history tags. The shared intent field is
 * replaced on every spinner change, so a search goes to whichever target was chosen last.
 */
package com.dordanor.zgjky.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.MaterialDialog;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.SearchEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.historyLay)
    LinearLayout historyLay;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.mHotFlowLayout)
    TagFlowLayout mHotFlowLayout;
    @BindView(R.id.mHistoryFlowLayout)
    TagFlowLayout mHistoryFlowLayout;
    @BindView(R.id.spinner)
    Spinner spinner;

    /**
     * Created by setIntent; initEvent calls setIntent(0) during onCreate, so it is set before any
     * tag or button can be tapped.
     */
    private Intent intent;
    @BindView(R.id.editText)
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<SearchEntity> data = null;
        try {
            // In xUtils, orderBy with true sorts descending, so the newest searches come first; on
            // a DbException, data stays null and the history section is hidden.
            data = ToolApplication.db.selector(SearchEntity.class).orderBy("BrowseHistoryTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        initEvent();
        // initHistoryTag accepts a null list, which is what a failed query leaves here.
        initHistoryTag(data);
    }

    private void initEvent() {

        MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter(this,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                new String[]{"宝贝", "店铺"});
        mySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mySpinnerAdapter);
        // Goods is the default target; setIntent(0) is called directly so intent exists even
        // before the spinner reports its first selection.
        spinner.setSelection(0);
        setIntent(0);
        spinner.setOnItemSelectedListener(this);

        delete.setOnClickListener(this);
        search.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // A blank or whitespace-only query does nothing: nothing is saved and no screen
                // opens.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    SearchEntity searchEntity=new SearchEntity(editText.getText().toString().trim(), new Date());
                    try {
                        // Example: history holds "phone" from an earlier day; searching " phone "
                        // trims it to "phone", deletes the old row and saves a new one with the
                        // current date, so it moves to the front.
                        List<SearchEntity> browseHistoryEntities= ToolApplication.db.selector(SearchEntity.class).findAll();
                        if(browseHistoryEntities!=null){
                            for (SearchEntity entity:browseHistoryEntities){
                                if(entity.getBrowseHistoryTitle().equals(searchEntity.getBrowseHistoryTitle())){
                                    ToolApplication.db.delete(entity);
                                }
                            }
                        }
                        ToolApplication.db.saveOrUpdate(searchEntity);
                    } catch (DbException e) {
                        // A database error is only printed; the search still opens the results
                        // screen.
                        e.printStackTrace();
                    }

                    // Results screens read the query from the "searchContent" extra.
                    intent.putExtra("searchContent", editText.getText().toString().trim());
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back from the results skips it.
                    finish();
                }
                break;
            case R.id.delete:
                final MaterialDialog materialDialog = new MaterialDialog(this);
                materialDialog.setTitle("ε = = (づ′▽`)づ")
                        .setMessage("确定删除吗？")
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton("速度绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    List<SearchEntity>  list=ToolApplication.db.findAll(SearchEntity.class);
                                    // Only when at least one entry exists are all rows deleted,
                                    // the history section hidden and the dialog closed; with an
                                    // empty table the dialog stays open.
                                    if(list!=null&&list.size()!=0){
                                        // delete with a class removes every row of that table.
                                        ToolApplication.db.delete(SearchEntity.class);
                                        historyLay.setVisibility(View.GONE);
                                        materialDialog.dismiss();
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("不敢与君绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * Position 0 targets the goods results, and any other position targets shops.
     */
    private void setIntent(int i) {
        if(i==0){
            intent = new Intent(SearchActivity.this, Search_GoodsActivity.class);
        }else {
            intent = new Intent(SearchActivity.this, Search_ShopsActivity.class);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setIntent(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    private void initData() {
        Map<String, Object> map=new HashMap<>();
        // The hot search request sends no parameters; a non-success reply shows the server's
        // message as a toast.
        XUtil.Post(Urls.HOTSEARCHLIST,map,new MyCallBack<NetEntity<List<SearchEntity>>>(){
            @Override
            public void onSuccess(NetEntity<List<SearchEntity>> result) {
                super.onSuccess(result);
                if(result.getResult().equals("success")){
                    initHotTag(result.getInfo());

                }else {
                    Toast.makeText(SearchActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                new AlertDialogUtil(SearchActivity.this).hide();
            }
        });
    }

    private void initHotTag(final List<SearchEntity> list) {
        mHotFlowLayout.setAdapter(new TagAdapter<SearchEntity>(list)
        {
            @Override
            public View getView(FlowLayout parent, int position, SearchEntity s)
            {
                // Passing the flow layout as parent with attachToRoot false gives the tag proper
                // layout params without adding it yet.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv,
                        mHotFlowLayout, false);
                // Hot tags from the server carry their text in content; a tap searches and stores
                // that same text.
                tv.setText(s.getContent());
                return tv;
            }
        });
        mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Same delete-then-save step as the search button, keyed on the hot tag's content.
                SearchEntity searchEntity=new SearchEntity(list.get(position).getContent(), new Date());

                try {
                    List<SearchEntity> browseHistoryEntities= ToolApplication.db.selector(SearchEntity.class).findAll();
                    if(browseHistoryEntities!=null){
                        for (SearchEntity entity:browseHistoryEntities){
                            if(entity.getBrowseHistoryTitle().equals(searchEntity.getBrowseHistoryTitle())){
                                ToolApplication.db.delete(entity);
                            }
                        }
                    }
                    ToolApplication.db.saveOrUpdate(searchEntity);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                intent.putExtra("searchContent", list.get(position).getContent());
                startActivity(intent);
                finish();
                return false;
            }
        });
    }

    private void initHistoryTag(final List<SearchEntity> list) {
        // Both a null list, left by a database error, and an empty one hide the whole history
        // section.
        if(list==null||list.size()==0){
            historyLay.setVisibility(View.GONE);
        }else {
            mHistoryFlowLayout.setAdapter(new TagAdapter<SearchEntity>(list)
            {
                @Override
                public View getView(FlowLayout parent, int position, SearchEntity s)
                {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv,
                            mHistoryFlowLayout, false);
                    tv.setText(s.getBrowseHistoryTitle());
                    return tv;
                }
            });
            mHistoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
            {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent)
                {
                    // Tapping a history tag saves it again with a fresh date, moving it to the
                    // front next time.
                    SearchEntity searchEntity=new SearchEntity(list.get(position).getBrowseHistoryTitle(), new Date());
                    try {
                        List<SearchEntity> browseHistoryEntities= ToolApplication.db.selector(SearchEntity.class).findAll();
                        if(browseHistoryEntities!=null){
                            for (SearchEntity entity:browseHistoryEntities){
                                if(entity.getBrowseHistoryTitle().equals(searchEntity.getBrowseHistoryTitle())){
                                    ToolApplication.db.delete(entity);
                                }
                            }
                        }
                        ToolApplication.db.saveOrUpdate(searchEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    intent.putExtra("searchContent", list.get(position).getBrowseHistoryTitle());
                    startActivity(intent);
                    finish();
                    return false;
                }
            });
        }
    }

    /**
     * Spinner adapter over a fixed string array; it inflates the given layout for the closed
     * spinner and shows text at size 14. Drop-down rows are not overridden here, so they come from
     * ArrayAdapter using the drop-down resource set in initEvent.
     */
    private class MySpinnerAdapter extends ArrayAdapter {
        private int resource;

        private int textViewResourceId;

        private String[] start;

        private LayoutInflater infalter;

        public MySpinnerAdapter(Context context, int resource,
                                int textViewResourceId, String[] strings) {
            super(context, resource, textViewResourceId, strings);

            this.start = strings;

            this.resource = resource;

            this.textViewResourceId = textViewResourceId;

            infalter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return start.length;
        }

        @Override
        public String getItem(int position) {
            return start[position];

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a layout is inflated only when none is passed in.
            if (convertView == null) {

                convertView = infalter.inflate(resource, null);

            }

            TextView tv = (TextView) convertView.findViewById(textViewResourceId);
            // setTextSize with a plain number uses scaled pixel units.
            tv.setTextSize(14);
            tv.setText(getItem(position));

            return convertView;

        }
    }
}
