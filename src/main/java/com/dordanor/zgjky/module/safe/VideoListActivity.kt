/*
 * Shows a paged list of video entries fetched by JointCtrl.videoMain, with pull-to-refresh and
 * load-more. init sets up the list and events, then calls onRefresh(null) for the first load. Both
 * onRefresh and onLoadMoreRequested set refreshState before calling iniData, and the fetch
 * callback reads it to decide whether to replace or append the list. Tapping a child view of an
 * item opens SafeListActivity for that item's type.
 */
package com.dordanor.zgjky.module.safe

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dordanor.zgjky.JointCtrl
import com.dordanor.zgjky.R
import com.dordanor.zgjky.adapter.VideoAdapter
import com.dordanor.zgjky.entity.VideoListBean
import com.dordanor.zgjky.utils.SZWUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.evlero.framelibrary.base.BaseActivity
import com.evlero.framelibrary.utils.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : BaseActivity(),OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: VideoAdapter<VideoListBean>

    /**
     * 刷新的状态-- 0 刷新 1 加载 默认0
     */
    private var refreshState = 0

    // Reset to 1 on refresh and incremented after each non-empty result.
    private var currentPage = 1

    private var type=""

    override fun setInflateId(): Int {
        return R.layout.activity_video_list
    }

    override fun initToolbar() {
            mTitle.text="健康视频"
    }

    override fun init() {
        initRecycler()

        initEvent()

        // The refresh layout argument is never read, so null works here and the first load
        // replaces the list.
        onRefresh(null)
    }

    private fun initEvent() {

        toolbar.setNavigationOnClickListener { finish() }

        SZWUtils.setRefreshAndHeaderCtrl(this, header, refreshLayout)

    }

    private fun initRecycler() {
        mAdapter = VideoAdapter()
        mAdapter.bindToRecyclerView(mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.app_bg)))

        mRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

            // Only child-view clicks navigate; onSimpleItemClick is empty, so tapping the row
            // itself does nothing.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                    intent=Intent(this@VideoListActivity,SafeListActivity::class.java)
                intent.putExtra("videoType",mAdapter.data[position].type)
                intent.putExtra("Intent_Type","健康视频")
                    startActivity(intent)

            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        currentPage = 1
        refreshState = 0
        iniData()
    }

    override fun onLoadMoreRequested() {
        refreshState = 1
        iniData()
    }

    private fun iniData() {
            JointCtrl.videoMain(this@VideoListActivity) {
                // Runs for every result, load-more included, so the pull-to-refresh header always
                // stops.
                refreshLayout?.finishRefresh()
                // A null result skips this block and reports a load-more failure through the elvis
                // branch.
                it?.let {
                        if(refreshState==0)
                            mAdapter.setNewData(it)
                        else
                            mAdapter.addData(it)
                        // An empty page ends paging, so after a refresh that returns nothing,
                        // currentPage stays at 1 and load-more shows its end state.
                        if (it.isNotEmpty()) {
                            mAdapter.loadMoreComplete()
                            currentPage++
                        } else
                            mAdapter.loadMoreEnd()
                }?: mAdapter.loadMoreFail()
            }
    }



}
