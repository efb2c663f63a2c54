/*
 * Shows the logged-in user's profile and lets them change the avatar and nickname. onCreate wires
 * the rows and calls getData, which posts the user id to the profile endpoint and fills the name,
 * avatar, gender and phone views. The nickname screen and the image picker both answer through
 * onActivityResult. That method turns each answer into one field/value pair and hands it to save.
 * save posts the pair, then copies the returned name and image into the shared user from
 * ToolApplication.getUser_2() and redraws both views.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Gerenxinxi;
import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像（从相册选择后上传）、昵称（ChangNameActivity 修改）、性别、手机号，入口“账户与安全”。
 * 修改通过 Xiugai_url 保存，昵称与服务器一样按 URL 编码（UTF-8）传递。
 */
public class GerenZiliaoActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell the two onActivityResult sources apart; they only need to differ
	 * from each other.
	 */
	private static final int REQUEST_NAME = 1;
	private static final int REQUEST_IMAGE = 2;

	private ImageView imgHead;
	private TextView nicheng, xingbie, phone;
	/**
	 * One client reused for the profile load and for every save.
	 */
	private HttpUtils http = new HttpUtils();
	private AlertDialogUtil alertDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenziliao);
		alertDialogUtil = new AlertDialogUtil(this);
		((TextView) findViewById(R.id.title)).setText("个人资料");
		imgHead = (ImageView) findViewById(R.id.img_head);
		nicheng = (TextView) findViewById(R.id.nicheng);
		xingbie = (TextView) findViewById(R.id.xingbie);
		phone = (TextView) findViewById(R.id.phone);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rl_touxiang).setOnClickListener(this);
		findViewById(R.id.rl_nicheng).setOnClickListener(this);
		findViewById(R.id.rl_anquan).setOnClickListener(this);
		// The profile loads once per creation; after a child screen returns, the save callbacks
		// update the views instead of reloading.
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The id comes from the shared user, so getUser_2() must already be set when this screen
		// opens.
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		http.send(HttpRequest.HttpMethod.POST, Consts.GrenRen_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtil.show(GerenZiliaoActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Only a "success" result is read for info; any other result shows the
					// server's message as a toast.
					if ("success".equals(json.optString("result"))) {
						// info is read as text (an object comes back as its JSON text) and parsed
						// again with Gson into Gerenxinxi.
						Gerenxinxi info = GsonUtils.JsonToBean(json.optString("info"), Gerenxinxi.class);
						// The name goes through showName because it arrives URL-encoded; the image
						// goes through showImage for the default-avatar case.
						showName(info.getName());
						showImage(info.getImage());
						xingbie.setText(info.getGender());
						phone.setText(info.getMobile());
					} else {
						ToastUtil.show(GerenZiliaoActivity.this, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** name 为 URL 编码的昵称 */
	private void showName(String name) {
		try {
			// URLDecoder turns both "+" and "%20" into spaces, e.g. "Tom+Lee" is shown as "Tom
			// Lee".
			nicheng.setText(URLDecoder.decode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void showImage(String image) {
		// A null or empty path falls back to the bundled touxiang drawable; otherwise the path is
		// relative and gets Consts.img_url in front.
		if (image == null || "".equals(image)) {
			imgHead.setImageResource(R.drawable.touxiang);
		} else {
			ToolApplication.bitmapUtils.display(imgHead, Consts.img_url + image);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_nicheng:
			startActivityForResult(new Intent(this, ChangNameActivity.class), REQUEST_NAME);
			break;
		case R.id.rl_touxiang:
			// The picker's ImageLoader reuses the app's bitmapUtils to draw thumbnails from local
			// paths; single-select means only paths.get(0) is ever read.
			ImgSelConfig config = new ImgSelConfig.Builder(new ImageLoader() {
				@Override
				public void displayImage(Context context, String path, ImageView imageView) {
					ToolApplication.bitmapUtils.display(imageView, path);
				}
			}).multiSelect(false).title("选择头像").titleBgColor(Color.parseColor("#E8412C")).build();
			ImgSelActivity.startActivity(this, config, REQUEST_IMAGE);
			break;
		case R.id.rl_anquan:
			startActivity(new Intent(this, ZhanghuAnquanActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen that returns no Intent, such as a cancelled picker, is ignored for both request
		// codes.
		if (data == null) {
			return;
		}
		// ChangNameActivity 返回 4 和 URL 编码的昵称；没改时是原来的昵称，不用保存
		if (requestCode == REQUEST_NAME && resultCode == 4) {
			String name = data.getStringExtra("name");
			// The stored name is the server's encoded form, as set by save, so it can be compared
			// directly with the encoded name the nickname screen returns.
			if (name != null && !name.equals(ToolApplication.getUser_2().getName())) {
				save("name", name);
			}
		} else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			List<String> paths = data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
			// A missing list, an empty list or an unreadable file leaves bitmap null, and nothing
			// is uploaded.
			Bitmap bitmap = paths == null || paths.isEmpty() ? null : BitmapFactory.decodeFile(paths.get(0));
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The picked image is re-encoded as JPEG at quality 80 with no scaling, so the
				// Base64 text sent in "image" grows with the photo's resolution.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				save("image", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
			}
		}
	}

	/** 保存一项资料，成功后更新当前用户和界面 */
	private void save(String name, String value) {
		// Each save posts userId plus exactly one field, so name and image are saved by separate
		// requests.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		params.addBodyParameter(name, value);
		// The dialog is hidden first in both callbacks, so it also closes when parsing fails.
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.Xiugai_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				alertDialogUtil.hide();
				ToastUtil.show(GerenZiliaoActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// The server message is shown whatever the result.
					ToastUtil.show(GerenZiliaoActivity.this, json.optString("message"));
					if ("success".equals(json.optString("result"))) {
						User saved = GsonUtils.JsonToBean(json.optString("info"), User.class);
						// Both name and image are copied from the response even when only one was
						// sent, keeping the shared user in step with the server.
						ToolApplication.getUser_2().setName(saved.getName());
						ToolApplication.getUser_2().setImage(saved.getImage());
						showName(saved.getName());
						showImage(saved.getImage());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
