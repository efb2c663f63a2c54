/*
 * Shows flash-sale goods as rows with prices, a sold ratio and a state-dependent action button,
 * and runs a reminder flow for sales that have not started. For each row, getView reads the
 * reminder table through ToolApplication.db to find a BrowseRemindEntity whose history id matches
 * the goods id; that lookup decides both the button label and what a click does. A click on a
 * not-started item either deletes the record and cancels its alarm through deletalar, or saves a
 * record and schedules an AlarmManager broadcast through alar. AlarmReceiver handles that
 * broadcast by posting a notification and deleting the record, and it handles a tap on the
 * notification by opening the goods detail screen.
 */
package com.dordanor.zgjky.adapter;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.BrowseRemindEntity;
import com.dordanor.zgjky.entity.RushGoodsEntity;
import com.dordanor.zgjky.module.fragment.RushPurchaseFragment;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.ex.DbException;

public class ItemRushUnderwayAdapter<T> extends MyBaseAdapter<T> {
    private long time;

    public ItemRushUnderwayAdapter(Context context, long time) {
        super(context);
        this.time = time;
    }

    public ItemRushUnderwayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHlder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rush_underway, null);
            viewHlder = new ViewHolder();
            viewHlder.item_image = convertView.findViewById(R.id.item_image);
            viewHlder.shebei_name = convertView.findViewById(R.id.shebei_name);
            viewHlder.flag = convertView.findViewById(R.id.flag);
            viewHlder.newprice = convertView.findViewById(R.id.newprice);
            viewHlder.oldprice = convertView.findViewById(R.id.oldprice);
            // Strike-through is set once at inflation and stays on the recycled view; setFlags
            // replaces the paint's other flags rather than adding to them.
            viewHlder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHlder.qianggou = convertView.findViewById(R.id.qianggou);
            viewHlder.already = convertView.findViewById(R.id.already);
            viewHlder.over = convertView.findViewById(R.id.over);
            viewHlder.bili = convertView.findViewById(R.id.bili);
            convertView.setTag(viewHlder);
        } else {
            viewHlder = (ViewHolder) convertView.getTag();
        }
        final RushGoodsEntity entity = (RushGoodsEntity) getItem(position);
        viewHlder.shebei_name.setText(entity.getGoodsName());
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), viewHlder.item_image);
        // Both counts must be numeric strings. A total of 0 is treated as a ratio of 0.
        double aClass1 = Double.parseDouble(entity.getBoughtGoodsCount());
        double aClass2 = Double.parseDouble(entity.getTotalGoodsCount());
        // Worked example: 1 bought of 8 gives 0.125, rounded half up to 0.13, so the progress bar
        // is set to 13.
        BigDecimal a1 = new BigDecimal(aClass2 == 0 ? 0 : aClass1 / aClass2);
        double a2 = a1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        final int percent = (int) (a2 * 100);
        viewHlder.flag.setText(entity.getGoodsInfo());
        // An empty price string is shown as ￥0 instead of a bare currency sign.
        viewHlder.newprice.setText("".equals(entity.getGoodsLimitPrice()) ? "￥0" : "￥" + entity.getGoodsLimitPrice());
        viewHlder.oldprice.setText("".equals(entity.getGoodsPrice()) ? "￥0" : "￥" + entity.getGoodsPrice());
        viewHlder.over.setText("已抢完" + entity.getTotalGoodsCount() + "件");
        viewHlder.already.setText("已抢" + entity.getBoughtGoodsCount() + "件");
        viewHlder.bili.setProgress(percent);
        // Holds at most one reminder, since the search breaks on the first match; it is final so
        // the click listener below can read it.
        final List<BrowseRemindEntity> remindEntitys = new ArrayList<BrowseRemindEntity>();
        try {
            // The whole reminder table is read on every bind, so the button reflects records saved
            // or deleted by earlier clicks or by AlarmReceiver.
            List<BrowseRemindEntity> all = ToolApplication.db.findAll(BrowseRemindEntity.class);
            if (all != null) {
                for (BrowseRemindEntity en :
                        all) {
                    if (entity.getGoodsId().equals(en.getHistoryId())) {
                        remindEntitys.add(0, en);
                        break;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Registering a click listener makes the view clickable, so the setClickable(false) in the
        // sold-out branch must come after this call to take effect.
        viewHlder.qianggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" and "2" are the states that open the detail screen; any other value takes
                // the reminder toggle path.
                switch (entity.getLimitState()) {
                    case "1":
                    case "2":
                        Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                        intent.putExtra("goodsId", entity.getGoodsId());
                        context.startActivity(intent);
                        break;
                    default://未开始
                        try {
                            // With a record present the click cancels the reminder: the record is
                            // deleted, then the alarm keyed by the same goods id is cancelled.
                            if (remindEntitys.size() > 0) {
                                ToolApplication.db.delete(remindEntitys.get(0));
                                deletalar(Integer.valueOf(remindEntitys.get(0).getHistoryId()));
                            } else {
                                BrowseRemindEntity remindEntity = new BrowseRemindEntity(entity.getGoodsId(), new Date());
                                ToolApplication.db.saveOrUpdate(remindEntity);
                                // The timestamp difference is divided by 1000 and 300 is
                                // subtracted; alar adds the result as seconds, so for a start 600
                                // seconds away the alarm is set 300 seconds from now, and a start
                                // within 300 seconds gives a delay of zero or less.
                                long value = (DateUtils.dateToUnixTimestamp(entity.getStartDate()) - DateUtils.dateToUnixTimestamp()) / 1000;
                                //开启闹钟
                                long delayTime = value - 300;
                                alar(entity, delayTime);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // updateAdapter is called after either branch, and also after a caught
                        // database error, so rows can be rebound against the current reminder
                        // table.
                        updateAdapter();
                        break;
                }
            }
        });
        switch (entity.getLimitState()) {
            case "1":
            case "2":
                // Sold out means the total and bought counts parse to the same integer; the bar
                // and bought count are then hidden and the button is disabled.
                if (Integer.valueOf(entity.getTotalGoodsCount()).equals(Integer.valueOf(entity.getBoughtGoodsCount()))) {
                    viewHlder.over.setVisibility(View.VISIBLE);
                    viewHlder.bili.setVisibility(View.INVISIBLE);
                    viewHlder.already.setVisibility(View.INVISIBLE);
                    viewHlder.over.setTextColor(ContextCompat.getColor(context, R.color.gold_black));
                    viewHlder.flag.setTextColor(ContextCompat.getColor(context, R.color.gold_black));
                    viewHlder.qianggou.setText("手慢无");
                    viewHlder.qianggou.setBackgroundResource(R.drawable.huiyuan);
                    viewHlder.qianggou.setClickable(false);
                } else {
                    viewHlder.over.setVisibility(View.GONE);
                    viewHlder.bili.setVisibility(View.VISIBLE);
                    viewHlder.already.setVisibility(View.VISIBLE);
                    viewHlder.qianggou.setBackgroundResource(R.drawable.redyuan1);
                    viewHlder.flag.setTextColor(ContextCompat.getColor(context, R.color.red_fc363b));
                    viewHlder.qianggou.setText("马上抢");
                    viewHlder.qianggou.setClickable(true);
                }
                break;
            default:
                // Not-started items show the start point instead of progress; the button stays
                // clickable so it can toggle the reminder, and its label follows whether a record
                // was found.
                viewHlder.over.setVisibility(View.VISIBLE);
                viewHlder.over.setTextColor(ContextCompat.getColor(context, R.color.green));
                viewHlder.over.setText(entity.getLimitPoint() + " 准时开抢");
                viewHlder.bili.setVisibility(View.INVISIBLE);
                viewHlder.already.setVisibility(View.INVISIBLE);
                viewHlder.flag.setTextColor(ContextCompat.getColor(context, R.color.red_fc363b));
                viewHlder.qianggou.setClickable(true);
                if (remindEntitys.size() == 0) {
                    viewHlder.qianggou.setBackgroundResource(R.drawable.greenyuan);
                    viewHlder.qianggou.setText("提醒我");
                } else {
                    viewHlder.qianggou.setBackgroundResource(R.drawable.greenyuan1);
                    viewHlder.qianggou.setText("取消提醒");
                }
                break;
        }
        return convertView;
    }


    /**
     * Plain field cache kept in the row's tag so the views are looked up only once per inflated
     * row.
     */
    static class ViewHolder {
        ImageView item_image;
        TextView shebei_name;
        TextView flag;
        TextView newprice;
        TextView oldprice;
        TextView qianggou;
        TextView already;
        TextView over;
        ProgressBar bili;
    }

    /**
     * 开启闹钟
     */
    private void alar(RushGoodsEntity entity, long time) {
        // A delay of zero or less means the start is too close or already past, so no alarm is set
        // and a failure toast is shown.
        if (time <= 0) {
            Toast.makeText(context, "设置提醒失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);  //创建Intent对象
        // These extras travel to AlarmReceiver: goodsId picks the record to delete and the detail
        // to open, and msg becomes the notification text.
        intent.putExtra("goodsId", entity.getGoodsId() + "");
        intent.putExtra("msg", entity.getGoodsName() + "");
        intent.putExtra("img", entity.getImgUrl() + "");
        intent.setAction(RushPurchaseFragment.ACTION_NOTIFICATION);
        // The request code is the goods id parsed as an int, so the id must be numeric; each goods
        // item gets its own PendingIntent, which deletalar rebuilds to cancel it.
        PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(entity.getGoodsId()), intent, 0);
        Calendar ca = Calendar.getInstance();  //得到日历
        ca.setTimeInMillis(System.currentTimeMillis());//设置当前时间
        // The delay is cast to int seconds before being added to the current time.
        ca.add(Calendar.SECOND, (int) time);  //增加n秒
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at a wall-clock time and wakes the device if it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), pi);
    }

    /**
     * 关闭闹钟
     */
    private void deletalar(int goodsId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Cancelling needs an equal PendingIntent. Extras are ignored in the match, but the action
        // is not, so it is the one alar sets.
        intent.setAction(RushPurchaseFragment.ACTION_NOTIFICATION);
        // The request code and flags 0 match what alar used for the same goods id.
        PendingIntent sender = PendingIntent.getBroadcast(context, goodsId, intent, 0);
        am.cancel(sender);
    }
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Two actions arrive here: the alarm's ACTION_NOTIFICATION posts the reminder, and
            // ACTION_GOODS comes from tapping that notification.
            if (intent.getAction().equals(RushPurchaseFragment.ACTION_NOTIFICATION)) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(R.mipmap.logo);
                mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                mBuilder.setTicker(bundle.getString("msg"));// 在状态栏处设定信息
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
                mBuilder.setAutoCancel(false);
                mBuilder.setContentTitle("职工健康云");
                mBuilder.setContentText(bundle.getString("msg"));
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle("职工健康云");
                style.bigText(bundle.getString("msg"));
                mBuilder.setStyle(style);
                Notification notification = mBuilder.build();
                //当点击该通知时调用的intent的pendingIntent
                Intent intent1 = new Intent(context, AlarmReceiver.class);
                intent1.setAction(RushPurchaseFragment.ACTION_GOODS);
                intent1.putExtra("goodsId", bundle.getString("goodsId"));
                // The request code is derived from the goods id, so reminders for different goods
                // keep separate PendingIntents and their own goods id.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, String.valueOf(bundle.getString("goodsId")).hashCode(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                manager.cancel(notification.flags);//防止重叠相同的
                notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动取消
                notification.contentIntent = pendingIntent;// 点击时跳转
                // The id comes from the clock in 100 ms units, so reminders posted at different
                // times get separate notifications instead of replacing each other.
                int ids = (int) (System.currentTimeMillis() / 100);
                manager.notify(ids, notification);
                //删除该提醒记录
                try {
                    List<BrowseRemindEntity> all = ToolApplication.db.findAll(BrowseRemindEntity.class);
                    if (all != null && all.size() > 0) {
                        for (BrowseRemindEntity ent : all) {
                            // Deleting the matching record lets the row show the unset reminder
                            // button again once it is rebound.
                            if (ent.getHistoryId().equals(bundle.getString("goodsId"))) {
                                ToolApplication.db.delete(ent);
                                break;
                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }


            } else if (intent.getAction().equals(RushPurchaseFragment.ACTION_GOODS)) {
                Intent intent1 = new Intent(context, ShangpinDetailActivity2.class);
                intent1.putExtra("goodsId", bundle.getString("goodsId"));
                // A BroadcastReceiver's context is not an Activity, so starting an activity from
                // it needs FLAG_ACTIVITY_NEW_TASK.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        }
    }

}
