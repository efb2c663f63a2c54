/*
 * Collects a six-digit payment password from the popup's own digit keys and shows progress as dots
 * in six boxes. Digit and delete taps edit one shared buffer, and each edit redraws the boxes.
 * When the sixth digit lands, the buffer is copied, cleared and handed to the listener that
 * onFinish returns at that moment. Showing the popup resets the buffer first, so each showing
 * starts empty.
 */
package com.dordanor.zgjky.module.pwd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.widget.pwd.widget.OnPasswordInputFinish;

import kotlin.jvm.functions.Function0;

import razerdp.basepopup.BasePopupWindow;

/**
 * 支付密码弹窗：显示应付金额，用自带的数字键盘输入 6 位支付密码，输满后交给 onFinish 给出的监听。
 * 每次弹出时清空已输入的数字。
 */
public class PwdPop extends BasePopupWindow {

    private static final int LENGTH = 6;
    /**
     * Must hold LENGTH ids, because showBoxes fills box i exactly when i is below the typed
     * length.
     */
    private static final int[] BOXES = {R.id.pwd_1, R.id.pwd_2, R.id.pwd_3, R.id.pwd_4, R.id.pwd_5, R.id.pwd_6};
    /**
     * A key's index here is the digit it types, so KEYS[3] enters "3".
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    /**
     * Invoked only when a password completes, so the listener is fetched anew for each completion
     * rather than fixed at construction.
     */
    private final Function0<OnPasswordInputFinish> onFinish;
    /**
     * Digits typed so far; always between 0 and LENGTH characters.
     */
    private final StringBuilder pass = new StringBuilder();

    public PwdPop(Context context, Function0<OnPasswordInputFinish> onFinish) {
        super(context);
        this.onFinish = onFinish;
        for (int i = 0; i < KEYS.length; i++) {
            // Captured per iteration as a final string so each key's listener types its own digit.
            final String digit = String.valueOf(i);
            findViewById(KEYS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type(digit);
                }
            });
        }
        findViewById(R.id.key_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete on an empty buffer does nothing.
                if (pass.length() > 0) {
                    pass.deleteCharAt(pass.length() - 1);
                    showBoxes();
                }
            }
        });
    }

    /** 弹窗上显示的应付金额，如 "￥12.50" */
    public void setPrice(String price) {
        ((TextView) findViewById(R.id.pwd_price)).setText(price);
    }

    @Override
    public void showPopupWindow() {
        // Cleared before showing so digits left from an earlier showing never appear.
        pass.setLength(0);
        showBoxes();
        super.showPopupWindow();
    }

    private void type(String digit) {
        if (pass.length() >= LENGTH) {
            return;
        }
        pass.append(digit);
        showBoxes();
        // Boxes were redrawn with six dots before the buffer is cleared below, so they keep
        // showing six dots until the next edit or showing.
        if (pass.length() == LENGTH) {
            String typed = pass.toString();
            // Cleared before the listener runs, so if the popup stays open the next digit starts a
            // fresh password.
            pass.setLength(0);
            onFinish.invoke().inputFinish(typed);
        }
    }

    private void showBoxes() {
        // With two digits typed, boxes 0 and 1 get a dot and boxes 2 to 5 are blanked.
        for (int i = 0; i < BOXES.length; i++) {
            ((TextView) findViewById(BOXES[i])).setText(i < pass.length() ? "●" : "");
        }
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.pop_pay_pwd, null);
    }

    @Override
    public View initAnimaView() {
        // Only pwd_panel is animated, not the whole popup view.
        return findViewById(R.id.pwd_panel);
    }

    @Override
    protected Animation initShowAnimation() {
        // Y goes from 1 to 0 times the panel's own height, so the panel slides up from just below
        // its resting place over 250 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        return animation;
    }

    @Override
    public View getClickToDismissView() {
        // The library uses the view returned here as the one that closes the popup on tap.
        return findViewById(R.id.pwd_close);
    }
}
