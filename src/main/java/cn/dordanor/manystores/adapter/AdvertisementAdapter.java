/*
 * Pages through banner views in a ViewPager and wires each banner to an image and a click target,
 * both chosen by the come string given at construction. The views list and the Banner list are
 * paired by index: page n shows view n and is filled from banner n. come decides how the image URL
 * is formed and which screen a tap opens: a web page, goods detail, a shop, a full-screen gallery,
 * or nothing.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementAdapter extends PagerAdapter {
    private Context context;
    /**
     * Must line up with views by index; getCount follows views, so a page without a matching
     * banner fails inside the try and is shown with neither image nor click handling.
     */
    List<Banner> advertiseArray;
    private List<View> views;
    private String come;

    public AdvertisementAdapter() {
        super();
    }

    public AdvertisementAdapter(Context context, List<View> views, List<Banner> advertiseArray, String come) {
        this.context = context;
        this.views = views;
        this.advertiseArray = advertiseArray;
        this.come = come;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        final View itemView = views.get(position);

        try {
            String img = advertiseArray.get(position).getImgUrl();
            String img2 = advertiseArray.get(position).getImage();
            // The image field wins over imgUrl when it is non-empty.
            if (!"".equals(img2) && img2 != null) {
                img = img2;
            }
            final String type = advertiseArray.get(position).getType();
            final String id = advertiseArray.get(position).getId();
            final String shangpinId = advertiseArray.get(position).getGoodsId();
            final String dianpuId = advertiseArray.get(position).getShopId();
            final String value = advertiseArray.get(position).getAdUrl();
            ImageView ivAdvertise = (ImageView) itemView.findViewById(R.id.ivAdvertise);

            String url = Consts.img_url + img;
            // Outside fenxiao the chosen path is prefixed with Consts.img_url, and an empty path
            // shows the moren4 drawable. fenxiao uses imgUrl as it stands and ignores image.
            if (!come.equals("fenxiao")) {
                if (!"".equals(img) && img != null) {
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.display(ivAdvertise, url);
                } else {
                    ivAdvertise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren4));
                }
            } else {
                if ("".equals(advertiseArray.get(position).getImgUrl())) {
                    ivAdvertise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren4));
                } else {
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.display(ivAdvertise, advertiseArray.get(position).getImgUrl());
                }
            }

            ivAdvertise.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ShowToast")
                @Override
                public void onClick(View v) {
                    // On the home page type picks the target: 2 opens adUrl in a web view, 1 opens
                    // goods detail and 0 opens a shop, both with the banner id. Any other type
                    // leaves the intent without a component, so nothing starts.
                    if ("shouye".equals(come)) {
                        Intent intent = new Intent();
                        if ("2".equals(type)) {
                            intent.setClass(context, MyWebView.class);
                            intent.putExtra("title", "广告");
                            intent.putExtra("url", value);
                        } else if ("1".equals(type)) {
                            intent.setClass(context, ShangpinDetailActivity2.class);
                            intent.putExtra("goodsId", id);
                        } else if ("0".equals(type)) {
                            intent.setClass(context, DianPuActivity.class);
                            intent.putExtra("shopId", id);
                        }
                        if (intent.getComponent() != null) {
                            context.startActivity(intent);
                        }
                    } else if ("dianpu".equals(come)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ShangpinDetailActivity2.class);
                        intent.putExtra("goodsId", shangpinId);
                        context.startActivity(intent);
                    } else if ("fenlei".equals(come)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ShangpinDetailActivity2.class);
                        intent.putExtra("goodsId", shangpinId);
                        context.startActivity(intent);
                    } else if ("pinpai".equals(come)) {
                        Intent intent = new Intent(context, DianPuActivity.class);
                        intent.putExtra("shopId", dianpuId);
                        context.startActivity(intent);
                    } else if ("shangpin".equals(come)) {
                        // The gallery gets every banner's imgUrl prefixed with Consts.img_url, in
                        // list order, and opens at the tapped position; the image field is not
                        // used here.
                        ArrayList images = new ArrayList();
                        for (int i = 0; i < advertiseArray.size(); i++) {
                            images.add(Consts.img_url + advertiseArray.get(i).getImgUrl());
                        }
                        Intent intent = new Intent(context, PreviewOnlyActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("images", images);
                        intent.putExtra("isDelete", true);
                        context.startActivity(intent);
                    } else if ("fenxiao".equals(come)) {
                    }

                }
            });
        } catch (Exception e) {
            // Any failure while binding is only printed; the page has already been added to the
            // pager and is still returned.
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return arg0 == arg1;
    }
}
