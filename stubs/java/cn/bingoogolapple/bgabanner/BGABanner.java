/* Stand-in for BGABanner (cn.bingoogolapple.bgabanner.BGABanner): a guide/banner view holding a
   support ViewPager with one ImageView page per local drawable; reports page clicks to a Delegate and
   enter/skip button clicks to a GuideDelegate. No auto-play. Written from this app's calls. */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    /** Click on a page: itemView is the page's view, model is null for local images. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager viewPager;
    private final List<View> pages = new ArrayList<View>();
    private Delegate<?, ?> delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View enterView;
    private View skipView;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateGuideButtons();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** One ImageView page per drawable id, shown with scaleType; size (may be null) is not used. */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        pages.clear();
        for (int i = 0; i < resIds.length; i++) {
            final ImageView iv = new ImageView(getContext());
            iv.setImageResource(resIds[i]);
            if (scaleType != null) {
                iv.setScaleType(scaleType);
            }
            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public void onClick(View v) {
                    Delegate d = delegate;
                    if (d != null) {
                        d.onBannerItemClick(BGABanner.this, iv, null, position);
                    }
                }
            });
            pages.add(iv);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        updateGuideButtons();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setDelegate(Delegate<?, ?> delegate) {
        this.delegate = delegate;
    }

    /**
     * Binds the enter button (shown on the last page only) and the skip button (hidden on the last
     * page) to guideDelegate. The ids are looked up in this banner's window content; 0 means none.
     */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId,
            final GuideDelegate guideDelegate) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDelegate != null) {
                    guideDelegate.onClickEnterOrSkip();
                }
            }
        };
        enterView = enterResId != 0 ? getRootView().findViewById(enterResId) : null;
        skipView = skipResId != 0 ? getRootView().findViewById(skipResId) : null;
        if (enterView != null) {
            enterView.setOnClickListener(click);
        }
        if (skipView != null) {
            skipView.setOnClickListener(click);
        }
        updateGuideButtons();
    }

    private void updateGuideButtons() {
        boolean last = pages.isEmpty() || viewPager.getCurrentItem() == pages.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }
}
