/* Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow): a full-window PopupWindow
   around the view from onCreatePopupView(). The view from initAnimaView() plays
   initShowAnimation() when shown; a tap on getClickToDismissView() closes the popup; the back
   key closes it unless setBackPressEnable(false). Written from this app's calls. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final View popupView;
    private final View animaView;
    private final PopupWindow popupWindow;
    private boolean backPressEnable = true;
    private boolean dismissingFromCode;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.popupView = onCreatePopupView();
        this.animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                // A dismiss not started by BasePopupWindow.dismiss() comes from the back key.
                if (!dismissingFromCode && !backPressEnable) {
                    return;
                }
                super.dismiss();
            }
        };
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The whole popup content. Called from the constructor. */
    public abstract View onCreatePopupView();

    /** The part of the popup that plays the show animation (may be null). */
    public abstract View initAnimaView();

    /** The animation played on initAnimaView() when the popup is shown (may be null). */
    protected abstract Animation initShowAnimation();

    /** A tap on this view closes the popup (may be null). */
    public abstract View getClickToDismissView();

    public Context getContext() {
        return context;
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public View findViewById(int id) {
        return popupView == null ? null : popupView.findViewById(id);
    }

    public void setBackPressEnable(boolean enable) {
        this.backPressEnable = enable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /** Shows the popup over the whole window of the Activity it was made with. */
    public void showPopupWindow() {
        if (!(context instanceof Activity) || popupWindow.isShowing()) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public void dismiss() {
        dismissingFromCode = true;
        try {
            popupWindow.dismiss();
        } finally {
            dismissingFromCode = false;
        }
    }
}
