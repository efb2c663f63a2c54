/*
 * Shows a return or refund order's detail page in a WebView, with two action buttons below it
 * whose labels and handlers depend on the order's state. onCreate reads the order from the
 * launching intent and builds the page URL from its id. It then calls init, which binds the views
 * and loads the page, and only after that event, which fills the buttons; init must come first
 * because event uses the left and right views. The button dialogs call the shop, open the
 * logistics screen, or post a cancel, delete or appeal request through ConnectNet, and a
 * successful request sends a broadcast. The chrome client turns script alerts and confirms into
 * native dialogs and sends page file pickers through startActivityForResult, and onActivityResult
 * returns the chosen image to the page.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.TuihuoList;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.SubmitLogisticsUI;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class TuihuoWebView extends Activity {
	private WebView webView;
	/**
	 * Only a starting value: onCreate replaces it with the return-order URL before init loads it.
	 */
	private String url = "http://www.baidu.com";
	private String titles = "";
	private ProgressBar progressBar1;
	private TextView left, right;
	private ImageView tv_back;
	/**
	 * The return order passed in by the caller; every button handler reads its id, phone, goods
	 * and states.
	 */
	private TuihuoList entity = null;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuihuowebview);
		// Precondition: the launching intent must carry a TuihuoList under the key "TuihuoList",
		// or the next line dereferences null.
		entity = (TuihuoList) getIntent().getSerializableExtra("TuihuoList");
		url = Consts.Tuihuanhuo_url + entity.getReturnOrderId();
		titles = "退货详情";
		init();
		event();
	}

	private void event() {
		// Return types 1 and 3 give the same label and type 2 gives the other one; any other type
		// leaves it empty, so the cancel button shows only its fixed prefix.
		String textType = "";
		if (entity.getReturnOrderType().equals("1")) {
			textType = "退款";
		} else if (entity.getReturnOrderType().equals("2")) {
			textType = "退货";
		} else if (entity.getReturnOrderType().equals("3")) {
			textType = "退款";
		}
		// The confirm button sends editType "0" for the first goods item; compare
		// deleteOrderListener, which sends "1" for the same order.
		final OnClickListener deleteListener = new OnClickListener() { // 取消订单

			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				View popupWindowsView = LayoutInflater.from(
						TuihuoWebView.this).inflate(R.layout.dialog_shanchu,
						null);
				alertDialog.show();
				alertDialog.getWindow().setContentView(popupWindowsView);
				TextView title = (TextView) popupWindowsView
						.findViewById(R.id.title);
				title.setText("确定取消？");
				TextView queding = (TextView) popupWindowsView
						.findViewById(R.id.queding);
				TextView quxiao = (TextView) popupWindowsView
						.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						// Uses only the first goods entry, so the goods list must be non-empty.
						state(entity.getReturnOrderId(), "0", entity
								.getGoodsInfo().get(0).getGoodsId());
					}
				});
			}
		};
		// Shows the shop phone, or a no-phone message, and tries to call it when confirmed.
		final OnClickListener lianxishangjialisten = new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				View popupWindowsView = LayoutInflater.from(
						TuihuoWebView.this).inflate(R.layout.dialog_shanchu,
						null);
				alertDialog.show();
				alertDialog.getWindow().setContentView(popupWindowsView);
				TextView title = (TextView) popupWindowsView
						.findViewById(R.id.title);
				if (TextUtils.isEmpty(entity.getShopPhone())) {
					title.setText("没有电话");
				} else {
					title.setText(entity.getShopPhone());
				}
				TextView queding = (TextView) popupWindowsView
						.findViewById(R.id.queding);
				queding.setText("呼叫");
				TextView quxiao = (TextView) popupWindowsView
						.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (TextUtils.isEmpty(entity.getShopPhone())) {
							ToastUtil.show(TuihuoWebView.this, "暂无可拨打号码");
							return;
						}
						// ACTION_CALL dials at once and needs the CALL_PHONE permission; without
						// it startActivity throws SecurityException, and the catch falls back to
						// ACTION_DIAL. That opens the dialer with the same tel: URI prefilled and
						// needs no permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + entity.getShopPhone()));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}
				});
			}
		};
		final OnClickListener lianxipingtaisten = new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				View popupWindowsView = LayoutInflater.from(
						TuihuoWebView.this).inflate(R.layout.dialog_shanchu,
						null);
				alertDialog.show();
				alertDialog.getWindow().setContentView(popupWindowsView);
				TextView title = (TextView) popupWindowsView
						.findViewById(R.id.title);
				if (TextUtils.isEmpty("")) {
					title.setText("没有电话");
				} else {
					title.setText(entity.getShopPhone());
				}
				TextView queding = (TextView) popupWindowsView
						.findViewById(R.id.queding);
				queding.setText("呼叫");
				TextView quxiao = (TextView) popupWindowsView
						.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (TextUtils.isEmpty("")) {
							ToastUtil.show(TuihuoWebView.this, "暂无可拨打号码");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + entity.getShopPhone()));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}
				});
			}
		};
		// Appeal dialog that reuses the refund layout, relabelling its title, prompt and buttons
		// and clearing the order-number line.
		final OnClickListener qudingOnClickListener = new OnClickListener() { // 平台申诉

			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				dialog.setView(getLayoutInflater().inflate(
						R.layout.dialog_tuikuan, null));
				View view = LayoutInflater.from(TuihuoWebView.this).inflate(
						R.layout.dialog_tuikuan, null);
				dialog.show();
				dialog.getWindow().setContentView(view);
				TextView fangqi = (TextView) view.findViewById(R.id.fangqi);
				TextView tuikuan = (TextView) view.findViewById(R.id.tuikuan);
				TextView tuihuoliyoutxt = (TextView) view
						.findViewById(R.id.dingdanhao);
				TextView T1 = (TextView) view.findViewById(R.id.textView1);
				TextView T3 = (TextView) view.findViewById(R.id.textView2);
				T1.setText("平台申诉");
				T3.setText("申诉原因");
				fangqi.setText("取消");
				tuikuan.setText("提交");
				final EditText edittext = (EditText) view
						.findViewById(R.id.editText1);
				tuihuoliyoutxt.setText("");
				fangqi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				tuikuan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes before the check, so an empty or blank reason only
						// shows a toast and the user must reopen the dialog.
						dialog.dismiss();
						try {
							if (TextUtils.isEmpty(edittext.getText().toString()
									.trim())) {
								Toast.makeText(TuihuoWebView.this, "请填写原因",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// The trimmed reason is URL-encoded before it goes into the request,
							// for example "a b" becomes "a+b". Java always supports UTF-8, so the
							// catch below is not reached in practice.
							appeal(entity.getReturnOrderId(),
									URLEncoder.encode(edittext.getText()
											.toString().trim(), "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		// Unlike deleteListener, this dialog keeps the layout's own title text and sends editType
		// "1".
		final OnClickListener deleteOrderListener = new OnClickListener() { // 删除订单

			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				View popupWindowsView = LayoutInflater.from(
						TuihuoWebView.this).inflate(R.layout.dialog_shanchu,
						null);
				alertDialog.show();
				alertDialog.getWindow().setContentView(popupWindowsView);
				TextView queding = (TextView) popupWindowsView
						.findViewById(R.id.queding);
				TextView quxiao = (TextView) popupWindowsView
						.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						state(entity.getReturnOrderId(), "1", entity
								.getGoodsInfo().get(0).getGoodsId());
					}
				});
			}
		};
		// Expects a numeric state string. States 1, 2, 3, 5 and 6 set the buttons, and any other
		// number falls to default and leaves them as the layout defines them.
		switch (Integer.valueOf(entity.getReturnOrderState())) {
		// State 1: contact the seller on the left, cancel on the right.
		case 1:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			left.setText("联系卖家");
			right.setText("取消" + textType);
			right.setOnClickListener(deleteListener);
			left.setOnClickListener(lianxishangjialisten);
			break;
		// State 2 branches on the sub-state. zhuangtai is built in each branch but not used after
		// the switch.
		case 2:
			String zhuangtai = "";
			// Sub-states 1, 5 and 7 pair cancel with the appeal dialog. Sub-states 2, 6 and 8 pair
			// cancel with the contact-platform dialog. Sub-state 3 opens logistics entry and
			// sub-state 4 shows only contact-seller.
			if (entity.getReturnOrderSubState().equals("1")) {
				zhuangtai = "处理中" + "(卖家拒绝仅退款)";
				left.setText("取消" + textType);
				right.setText("平台申诉");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(qudingOnClickListener);
			} else if (entity.getReturnOrderSubState().equals("2")) {
				zhuangtai = "处理中" + "(平台申诉中)";
				left.setText("取消" + textType);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(lianxipingtaisten);
			} else if (entity.getReturnOrderSubState().equals("3")) {
				zhuangtai = "处理中" + "(等待买家填写物流)";
				left.setText("取消" + textType);
				right.setText("填写物流");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(TuihuoWebView.this,
								SubmitLogisticsUI.class).putExtra(
								"returnOrderId", entity.getReturnOrderId()));
					}
				});
			} else if (entity.getReturnOrderSubState().equals("4")) {
				zhuangtai = "处理中" + "(等待卖家确认收货)";
				right.setText("联系卖家");
				// Only the right button stays visible here, so no cancel option is offered while
				// waiting for the seller to confirm receipt.
				left.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
				right.setOnClickListener(lianxishangjialisten);
			} else if (entity.getReturnOrderSubState().equals("5")) {
				zhuangtai = "处理中" + "(卖家拒绝收货)";
				left.setText("取消" + textType);
				right.setText("平台申诉");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(qudingOnClickListener);
			} else if (entity.getReturnOrderSubState().equals("6")) {
				zhuangtai = "处理中" + "(平台申诉中)";
				left.setText("取消" + textType);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(lianxipingtaisten);
			} else if (entity.getReturnOrderSubState().equals("7")) {
				zhuangtai = "处理中" + "(卖家拒绝退货退款)";
				left.setText("取消" + textType);
				right.setText("平台申诉");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(qudingOnClickListener);
			} else if (entity.getReturnOrderSubState().equals("8")) {
				zhuangtai = "处理中" + "(平台申诉中)";
				left.setText("取消" + textType);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(lianxipingtaisten);
			} else {
				left.setText("取消" + textType);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(deleteListener);
				right.setOnClickListener(lianxipingtaisten);
			}
			break;
		// States 3, 5 and 6 are set up the same way: contact the platform or delete the order.
		case 3:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			left.setText("联系平台");
			left.setOnClickListener(lianxipingtaisten);
			right.setOnClickListener(deleteOrderListener);
			break;
		case 5:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			left.setText("联系平台");
			left.setOnClickListener(lianxipingtaisten);
			right.setOnClickListener(deleteOrderListener);
			break;
		case 6:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			left.setText("联系平台");
			left.setOnClickListener(lianxipingtaisten);
			right.setOnClickListener(deleteOrderListener);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the appeal for the logged-in user. sdet must already be URL-encoded, which the appeal
	 * dialog does.
	 */
	private void appeal(String returnOrderId, String sdet) {
		new AlertDialogUtil(this).show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ToolApplication.getLoginUserId());
		params.put("returnOrderId", returnOrderId);
		params.put("appealContent", sdet);
		// postForArray answers through the list-typed onSuccess, and only that overload does work;
		// the single-object overload is left empty.
		ConnectNet.postForArray(Urls.PLATFORMAPPEAL, params, String.class,
				new ConnectInterface<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the loading dialog is hidden and nothing else is shown.
						new AlertDialogUtil(TuihuoWebView.this).hide();
					}

					@Override
					public void onSuccess(NetListEntity netEntity,
										  List<String> datas) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
						Toast.makeText(TuihuoWebView.this,
								netEntity.getMessage(), Toast.LENGTH_SHORT)
								.show();
						ToastUtil.show(TuihuoWebView.this,
								netEntity.getMessage());
						// The broadcast tells any registered receiver that the order changed; this
						// screen does not refresh itself.
						Intent intent = new Intent("fsafsd");
						sendBroadcast(intent);
					}

					@Override
					public void onSuccess(NetEntity netEntity, String data) {

					}
				});
	}

	/**
	 * Sends an edit for one goods item of the return order. editType is "0" from the cancel dialog
	 * and "1" from the delete dialog.
	 */
	private void state(String returnOrderId, String edittype, String id) {
		new AlertDialogUtil(this).show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ToolApplication.getLoginUserId());
		params.put("returnOrderId", returnOrderId);
		params.put("goodsId", id);
		params.put("editType", edittype);
		// Success and failure are handled the same way as in appeal, except that success shows the
		// server message only once.
		ConnectNet.postForArray(Consts.EdiOrder_Url, params, Order.class,
				new ConnectInterface<Order>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
					}

					@Override
					public void onSuccess(NetListEntity netEntity,
										  List<Order> datas) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
						ToastUtil.show(TuihuoWebView.this,
								netEntity.getMessage());
						Intent intent = new Intent("fsafsd");
						sendBroadcast(intent);
					}

					@Override
					public void onSuccess(NetEntity netEntity, Order data) {

					}

				});
	}

	/**
	 * Binds the views and configures and loads the WebView. It must run before event, which uses
	 * the left and right views bound here.
	 */
	protected void init() {
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		webView = (WebView) findViewById(R.id.myweb);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		tv_back = (ImageView) findViewById(R.id.back);

		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null && webView.canGoBack()) {
					finish();
				} else {
					finish();
				}

			}
		});

		title = (TextView) findViewById(R.id.title);
		title.setText(titles);

		// webview设置
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);// 更重要的是，需要告诉WebView启用JavaScript支持

		settings.setAllowFileAccess(true); // 设置可以访问文件
		settings.setDomStorageEnabled(true); // 设置可以使用localStorage
		// With LOAD_NO_CACHE and the cache clearing below, each open fetches the page fresh from
		// the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
		settings.setLoadWithOverviewMode(true);// 设置webview推荐使用的窗口
		settings.setUseWideViewPort(true); // 设置webview加载的页面的模式
		settings.setSupportZoom(true); // 设置webview支持缩放

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// History, form data and cache are cleared before the first loadUrl so nothing from an
		// earlier page carries over.
		webView.clearHistory();
		webView.clearFormData();
		// webview去缓存
		webView.clearCache(true);

		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			// 证书有误时按默认处理，取消加载
			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100 and drives the bar directly.
				progressBar1.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle("提示").setMessage(message)
						.setPositiveButton("确定", null);

				builder.setCancelable(false);
				// 禁止响应按back键的事件

				builder.create().show();
				// The result is confirmed at once, not when the button is tapped, so the page's
				// script goes on while the dialog is still showing.
				result.confirm();
				return true;
			}

			// 监听confirm弹出框
			@Override
			public boolean onJsConfirm(WebView view, String url,
									   final String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				// Returning true below means the app owns this dialog. result must get exactly one
				// confirm or cancel, from the positive button, the neutral button or a cancel.
				builder.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {

										result.confirm();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										result.cancel();
									}

								});
				builder.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}

				});
				// 屏蔽keycode等于84之类的按键
				builder.setOnKeyListener(new OnKeyListener() {
					// 禁止响应按back键的事件
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						// Consumes every key, back included, so the dialog closes only through its
						// two buttons.
						return true;
					}

				});
				builder.create().show();
				return true;
			}

			/**
			 * 主动选图的回调页面
			 */
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType, String capture) {
				// Stores the callback for onActivityResult under FILECHOOSER_RESULTCODE. It does
				// the same as openFileChooserImpl but with a different chooser title. These
				// overloads have no @Override because WebChromeClient does not declare them
				// publicly.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "图片选择"),
						FILECHOOSER_RESULTCODE);
			}

			// Both shorter overloads pass straight to openFileChooserImpl and ignore the accept
			// type.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType) {
				openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooserImpl(uploadMsg);
			}

			// For Android > 5.0
			public boolean onShowFileChooser(WebView webView,
											 ValueCallback<Uri[]> valueCallback,
											 FileChooserParams fileChooserParams) {
				// Returning true takes ownership of valueCallback, so onActivityResult must call
				// onReceiveValue on it, even with an empty array on cancel, or the page cannot
				// open the picker again.
				openFileChooserImplForAndroid5(valueCallback);
				return true;
			}

		});

		// Pages can reach this object from script as injectedObject; only methods marked
		// @JavascriptInterface are callable from the page.
		class JsObject {
			@SuppressWarnings("unused")
			@JavascriptInterface
			// 一定不能少，否则执行js对象的任何方法都是无效的

			public String toString() {
				return "injectedObject";
			} // 方法是供js执行的
		}
		webView.addJavascriptInterface(new JsObject(), "injectedObject");

	} // 加载网页

	/**
	 * Pending picker callbacks, one per callback type. Each is set when a picker opens and cleared
	 * after onActivityResult delivers its value.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Request codes that tell onActivityResult which pending callback the picker result belongs
	 * to.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	// file selector
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		// Replaces any earlier pending callback without answering it.
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		TuihuoWebView.this.startActivityForResult(
				Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageForAndroid5 = uploadMsg;

		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		// Wraps the image picker in an explicit chooser so the user can pick which app supplies
		// the image.
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");

		startActivityForResult(chooserIntent,
				FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	/**
	 * Back closes the screen whether or not the WebView has history, and the event is then also
	 * passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
				&& (webView.canGoBack())) {
			finish();
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// Results for other request codes are ignored. A result with no pending callback returns
		// early.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled picker or a missing intent delivers null. Only intent.getData() is read,
			// so at most one image comes back.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = (intent == null || resultCode != RESULT_OK) ? null
					: intent.getData();
			// For example, backing out of the picker gives RESULT_CANCELED, so result is null and
			// the page receives an empty array instead of null.
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			// Cleared so a later result cannot reach a callback that has already been answered.
			mUploadMessageForAndroid5 = null;
		}

	}

	private void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();

		}
	}

	@Override
	protected void onDestroy() {
		// Tears down the WebView: clear its cache, hide it, remove its children and destroy it,
		// then empty the window's decor view before the superclass runs.
		webView.clearCache(true);
		webView.destroyDrawingCache();
		webView.setVisibility(View.GONE);
		webView.removeAllViews();
		webView.destroy();
		((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
		super.onDestroy();
	}
}
