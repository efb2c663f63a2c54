/*
 * Shows one shared dialog built from the transit layout; the dialog and its context are static, so
 * show() does nothing while it is up, and hide() on any instance closes a dialog that another
 * instance showed.
 */
package cn.dordanor.manystores.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dordanor.zgjky.R;

@SuppressLint("InflateParams")
public class AlertDialogUtil {
	
	public static AlertDialog alertDialog;

	private static Context shownContext;
	
    private Context context;

    public AlertDialogUtil(Context context) {
        this.context = context;
    }

    public void show() {
		try {
			// If the activity that owned the last dialog is finishing, the references are dropped
			// without dismissing, so the next step builds a fresh dialog in this instance's
			// context.
			if (alertDialog!=null && shownContext instanceof Activity && ((Activity) shownContext).isFinishing()) {
				alertDialog = null;
				shownContext = null;
			}
			if (alertDialog==null) {			
				View view = LayoutInflater.from(context).inflate(R.layout.layout_view_transit, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(view);
				alertDialog = builder.show();
				shownContext = context;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void hide() {
    	try {
			if (alertDialog!=null) {			
				alertDialog.dismiss();
				alertDialog = null;
				shownContext = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

}
