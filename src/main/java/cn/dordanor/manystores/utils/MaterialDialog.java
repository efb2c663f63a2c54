/*
 * A dialog with a title, a message and up to two buttons, built on one inflated view. The setters
 * return this so they can be chained. The AlertDialog is created on the first show and reused
 * after that. A button only appears once its setter is called. Clicking a button runs only the
 * given listener, which must call dismiss to close the dialog.
 */
package cn.dordanor.manystores.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordanor.zgjky.R;

/**
 * 标题、内容和两个按钮的对话框，设置方法可以连着写；按钮点了以后是否关闭由传入的监听决定（调用
 * dismiss）。
 */
public class MaterialDialog {

	private final Context context;
	private final View view;
	private final TextView title;
	private final TextView message;
	private final TextView positive;
	private final TextView negative;
	/**
	 * Remembered so a value set before show is applied when the dialog is created.
	 */
	private boolean canceledOnTouchOutside;
	/**
	 * Null until the first show; created only once and then reused.
	 */
	private AlertDialog dialog;

	public MaterialDialog(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_material, null);
		title = (TextView) view.findViewById(R.id.material_title);
		message = (TextView) view.findViewById(R.id.material_message);
		positive = (TextView) view.findViewById(R.id.material_positive);
		negative = (TextView) view.findViewById(R.id.material_negative);
		// Both buttons start hidden and are shown only by their setters.
		positive.setVisibility(View.GONE);
		negative.setVisibility(View.GONE);
	}

	public MaterialDialog setTitle(String text) {
		title.setText(text);
		return this;
	}

	public MaterialDialog setMessage(String text) {
		message.setText(text);
		return this;
	}

	public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		if (dialog != null) {
			// Once the dialog exists, the change is applied to it directly.
			dialog.setCanceledOnTouchOutside(cancel);
		}
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		positive.setText(text);
		// The listener is attached to the TextView alone, so nothing closes the dialog unless the
		// listener calls dismiss.
		positive.setOnClickListener(listener);
		positive.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		negative.setText(text);
		negative.setOnClickListener(listener);
		negative.setVisibility(View.VISIBLE);
		return this;
	}

	public void show() {
		if (dialog == null) {
			// The same inflated view goes into the one dialog, which is only created here once.
			dialog = new AlertDialog.Builder(context).setView(view).create();
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
		dialog.show();
	}

	public void dismiss() {
		// Does nothing if show was never called.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
