/*
 * Sends GET or POST requests through xUtils' HttpUtils and passes the String response body, or the
 * failure message, to a URLSuccessListenter callback. Each HttpUtilsApi instance keeps one
 * progress dialog, which it creates on the first request that asks for one and shows again on
 * later requests. Each callback dismisses the dialog when its own request set the flag.
 * Overlapping requests on one instance share that dialog, so the first request to finish hides it
 * for all of them.
 */
package com.dordanor.fenxiao.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

@SuppressLint("DefaultLocale") 
public class HttpUtilsApi {
	private View dialogView;
	private HttpUtils httpUtils = new HttpUtils();
	private Dialog dialog;
	
	public Dialog makeProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}
	/**
	 * context is used only to build the dialog on first use. The boolean parameter dialog shadows
	 * the field, so the callbacks reach the field through HttpUtilsApi.this.
	 */
	public void sendUrl(final Context context,String url, String method, RequestParams params,final boolean dialog, final URLSuccessListenter listenter) {
		if (dialog) {
			if (this.dialog == null) {
				this.dialog = makeProgressDialog(context);
				this.dialog.show();
			} else {
				this.dialog.show();
			}
		}
		
		// method must not be null, because toUpperCase is called on it. Matching is
		// case-insensitive, so "post" selects POST, while any name other than POST or GET leaves
		// httpMethod null when it reaches send.
		HttpRequest.HttpMethod httpMethod = null;
		switch (method.toUpperCase()) {
		case "POST":
			httpMethod = HttpRequest.HttpMethod.POST;
			break;
		case "GET":
			httpMethod = HttpRequest.HttpMethod.GET;
			break;
		default:
			break;
		}
        // With null params, the overload without RequestParams is called; both branches dismiss
        // the dialog and notify the listener the same way.
        if (params != null)
            httpUtils.send(httpMethod, url, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (dialog)
                            {HttpUtilsApi.this
                                    .dialog.dismiss();}
                            if (listenter != null)
                                listenter.OnSuccess(responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (dialog)
                                HttpUtilsApi.this.dialog.dismiss();
                            if (listenter != null)
                                listenter.OnFail(msg);
                        }
                    }
            );
        else
            httpUtils.send(httpMethod, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (dialog)
                        HttpUtilsApi.this.dialog.dismiss();
                    if (listenter != null)
                        listenter.OnSuccess(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (dialog)
                        HttpUtilsApi.this.dialog.dismiss();
                    if (listenter != null)
                        listenter.OnFail(msg);
                }
            });
	}

	/**
	 * Receives the response body on success, or the library's failure message on error; sendUrl
	 * skips both calls when the listener is null.
	 */
	public interface URLSuccessListenter {
        void OnSuccess(String responseInfo) ;

        void OnFail(String msg);
    }
}
