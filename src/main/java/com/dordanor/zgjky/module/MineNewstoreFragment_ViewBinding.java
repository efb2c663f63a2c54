/*
 * Looks up each view by id under the given root and stores it in the fragment's fields. For
 * clickable entries it also attaches a debounced listener that forwards to the fragment's onClick.
 * unbind nulls those fragment fields and removes every listener in one pass, and it throws if
 * called a second time. A missing id or a wrong view type makes the constructor fail at once
 * rather than at first use in the fragment.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds MineNewstoreFragment's views from its inflated layout and sends the clicks of its entries
 * to onClick; the kept views exist only so unbind() can detach the listeners it attached.
 */
public class MineNewstoreFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null here is what marks the
   * bindings as already released.
   */
  private MineNewstoreFragment target;

  /**
   * One field per clickable view. For entries such as historyLay, which get no fragment field,
   * this is the only reference kept to the view.
   */
  private View balanceLayView;
  private View couponLayView;
  private View scoreLayView;
  private View rightImgView;
  private View redPacketLayView;
  private View historyLayView;
  private View rlUserInfoView;
  private View imgHeadView;
  private View orderLayView;
  private View daifukuanView;
  private View daishouhuoView;
  private View daipingjiaView;
  private View feedbackLayView;
  private View goodsCollectionLayView;
  private View myCommentLayView;
  private View reliefRecordView;
  private View classInfoView;
  private View stepRankView;
  private View integralTaskView;
  private View tuihuanhuoView;
  private View lxybmxxView;
  private View fenxiaoLayView;

  /**
   * Takes the fragment and the root its layout was inflated into. Every id below must exist under
   * that root, or the constructor throws and nothing after the failing lookup is bound.
   */
  @UiThread
  public MineNewstoreFragment_ViewBinding(final MineNewstoreFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method that need this view; ButterKnife
    // uses it only in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.orderLay, "field 'orderLay' and method 'onClick'");
    // castView checks the found view against RelativeLayout; if the layout switches this view to
    // another type, this line throws instead of the fragment failing later.
    target.orderLay = Utils.castView(view, R.id.orderLay, "field 'orderLay'", RelativeLayout.class);
    orderLayView = view;
    // DebouncingOnClickListener ignores clicks until the main thread has handled the current one,
    // so a double tap, or taps on two entries in the same frame, reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class forwards the tapped view to the same target.onClick.
        target.onClick(v);
      }
    });
    // The four count text views are bound without listeners, so unbind only nulls them and keeps
    // no view of its own for them.
    target.count1 = Utils.findRequiredViewAsType(source, R.id.count1, "field 'count1'", TextView.class);
    target.count2 = Utils.findRequiredViewAsType(source, R.id.count2, "field 'count2'", TextView.class);
    target.count3 = Utils.findRequiredViewAsType(source, R.id.count3, "field 'count3'", TextView.class);
    target.count4 = Utils.findRequiredViewAsType(source, R.id.count4, "field 'count4'", TextView.class);
    // daifukuan, daishouhuo and daipingjia repeat the orderLay pattern: required lookup, cast to
    // RelativeLayout, a reference kept for unbind, then a debounced forward.
    view = Utils.findRequiredView(source, R.id.daifukuan, "field 'daifukuan' and method 'onClick'");
    target.daifukuan = Utils.castView(view, R.id.daifukuan, "field 'daifukuan'", RelativeLayout.class);
    daifukuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daishouhuo, "field 'daishouhuo' and method 'onClick'");
    target.daishouhuo = Utils.castView(view, R.id.daishouhuo, "field 'daishouhuo'", RelativeLayout.class);
    daishouhuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daipingjia, "field 'daipingjia' and method 'onClick'");
    target.daipingjia = Utils.castView(view, R.id.daipingjia, "field 'daipingjia'", RelativeLayout.class);
    daipingjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // balanceLay, couponLay, scoreLay and redPacketLay are cast to LinearLayout, unlike the
    // RelativeLayout order entries above; a different type in the layout makes these casts throw.
    view = Utils.findRequiredView(source, R.id.balanceLay, "field 'balanceLay' and method 'onClick'");
    target.balanceLay = Utils.castView(view, R.id.balanceLay, "field 'balanceLay'", LinearLayout.class);
    balanceLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.couponLay, "field 'couponLay' and method 'onClick'");
    target.couponLay = Utils.castView(view, R.id.couponLay, "field 'couponLay'", LinearLayout.class);
    couponLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.couponCount = Utils.findRequiredViewAsType(source, R.id.couponCount, "field 'couponCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scoreLay, "field 'scoreLay' and method 'onClick'");
    target.scoreLay = Utils.castView(view, R.id.scoreLay, "field 'scoreLay'", LinearLayout.class);
    scoreLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain text fields such as redPacketCount sit between the clickable entries; their order here
    // does not matter, since each lookup is independent.
    target.redPacketCount = Utils.findRequiredViewAsType(source, R.id.redPacketCount, "field 'redPacketCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.redPacketLay, "field 'redPacketLay' and method 'onClick'");
    target.redPacketLay = Utils.castView(view, R.id.redPacketLay, "field 'redPacketLay'", LinearLayout.class);
    redPacketLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.couponCountText = Utils.findRequiredViewAsType(source, R.id.couponCountText, "field 'couponCountText'", TextView.class);
    target.redPacketCountText = Utils.findRequiredViewAsType(source, R.id.redPacketCountText, "field 'redPacketCountText'", TextView.class);
    target.scoreCount = Utils.findRequiredViewAsType(source, R.id.scoreCount, "field 'scoreCount'", TextView.class);
    target.scoreCountText = Utils.findRequiredViewAsType(source, R.id.scoreCountText, "field 'scoreCountText'", TextView.class);
    // The id is img_head but the field is imgHead; the id passed to the lookup, not the field
    // name, decides which view is found.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", SimpleDraweeView.class);
    imgHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.ivZoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tuihuanhuo, "field 'tuihuanhuo' and method 'onClick'");
    target.tuihuanhuo = Utils.castView(view, R.id.tuihuanhuo, "field 'tuihuanhuo'", LinearLayout.class);
    tuihuanhuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    // headView is bound as a plain View, so any view type with this id passes the cast.
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", View.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    // The field is mRightImg and the id is rightImg; the cast requires an ImageView.
    view = Utils.findRequiredView(source, R.id.rightImg, "field 'mRightImg' and method 'onClick'");
    target.mRightImg = Utils.castView(view, R.id.rightImg, "field 'mRightImg'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field mScrollView takes the view with id mMyScrollView, which must be a
    // NestedScrollView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mMyScrollView, "field 'mScrollView'", NestedScrollView.class);
    // From here on the entries are click-only: the fragment gets no field for them, and the view
    // is kept only in this object's field for unbind.
    view = Utils.findRequiredView(source, R.id.historyLay, "method 'onClick'");
    historyLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserInfo, "method 'onClick'");
    rlUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackLay, "method 'onClick'");
    feedbackLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsCollectionLay, "method 'onClick'");
    goodsCollectionLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCommentLay, "method 'onClick'");
    myCommentLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reliefRecord, "method 'onClick'");
    reliefRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.classInfo, "method 'onClick'");
    classInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Ids such as StepRank and IntegralTask start with a capital letter; the lookup uses the id
    // exactly as written, whatever the kept field is called.
    view = Utils.findRequiredView(source, R.id.StepRank, "method 'onClick'");
    stepRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.IntegralTask, "method 'onClick'");
    integralTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lxybmxx, "method 'onClick'");
    lxybmxxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenxiaoLay, "method 'onClick'");
    fenxiaoLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNewstoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other cleanup, so a repeated call fails at the check above
    // instead of running the cleanup again.
    this.target = null;

    // Nulls every fragment field that the constructor set, including those without listeners; a
    // field added to the constructor must be added here too, or the fragment keeps a stale view.
    target.orderLay = null;
    target.count1 = null;
    target.count2 = null;
    target.count3 = null;
    target.count4 = null;
    target.daifukuan = null;
    target.daishouhuo = null;
    target.daipingjia = null;
    target.balanceLay = null;
    target.couponLay = null;
    target.balance = null;
    target.couponCount = null;
    target.scoreLay = null;
    target.redPacketCount = null;
    target.redPacketLay = null;
    target.couponCountText = null;
    target.redPacketCountText = null;
    target.scoreCount = null;
    target.scoreCountText = null;
    target.imgHead = null;
    target.name = null;
    target.phone = null;
    target.ivZoom = null;
    target.tuihuanhuo = null;
    target.toolbar = null;
    target.textView5 = null;
    target.textView6 = null;
    target.textView7 = null;
    target.headView = null;
    target.mTitle = null;
    target.mRightImg = null;
    target.mScrollView = null;

    // Listeners are removed in a different order from binding, which does not matter. Each of the
    // 22 kept views must appear, because each listener captures the fragment, and one left
    // attached keeps the fragment reachable through its view.
    balanceLayView.setOnClickListener(null);
    balanceLayView = null;
    couponLayView.setOnClickListener(null);
    couponLayView = null;
    scoreLayView.setOnClickListener(null);
    scoreLayView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    redPacketLayView.setOnClickListener(null);
    redPacketLayView = null;
    historyLayView.setOnClickListener(null);
    historyLayView = null;
    rlUserInfoView.setOnClickListener(null);
    rlUserInfoView = null;
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    orderLayView.setOnClickListener(null);
    orderLayView = null;
    daifukuanView.setOnClickListener(null);
    daifukuanView = null;
    daishouhuoView.setOnClickListener(null);
    daishouhuoView = null;
    daipingjiaView.setOnClickListener(null);
    daipingjiaView = null;
    feedbackLayView.setOnClickListener(null);
    feedbackLayView = null;
    goodsCollectionLayView.setOnClickListener(null);
    goodsCollectionLayView = null;
    myCommentLayView.setOnClickListener(null);
    myCommentLayView = null;
    reliefRecordView.setOnClickListener(null);
    reliefRecordView = null;
    classInfoView.setOnClickListener(null);
    classInfoView = null;
    stepRankView.setOnClickListener(null);
    stepRankView = null;
    integralTaskView.setOnClickListener(null);
    integralTaskView = null;
    tuihuanhuoView.setOnClickListener(null);
    tuihuanhuoView = null;
    lxybmxxView.setOnClickListener(null);
    lxybmxxView = null;
    fenxiaoLayView.setOnClickListener(null);
    fenxiaoLayView = null;
  }
}
