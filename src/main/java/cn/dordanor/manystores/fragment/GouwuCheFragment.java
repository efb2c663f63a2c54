/*
 * Shows the signed-in user's shopping cart grouped by shop, lets the user tick goods, and then
 * either sends the ticked goods to order confirmation or deletes them on the server. onResume and
 * onActivityResult call initInfo, which posts the user id and stores the reply in the static data
 * list. The adapter, onChange, onClick and DeletCarInfo all read and change that list. The adapter
 * reports tick changes through onChange, which recomputes the total and the select-all box. The
 * edit button flips isDelete, which decides whether the bottom button checks out or deletes.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ShopCarAdapter;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.CloneUtils;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ChooseBuyEntity;
import com.dordanor.zgjky.module.ConfirmOrderActivity;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.module.StoreMainActivity;
import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class GouwuCheFragment extends BaseFragment implements ShopCarAdapter.OnPriceChangeListener, View.OnClickListener {

	private View view;
    private ShopCarAdapter<ShopCarEntity> adapter;
    private ListView listview;
    private CheckBox imageView_xuanze_shoping;
    private TextView textView_heji;
    private TextView textView_total_money;
    private TextView button_lijigou_mai;
    private TextView bianji;
    private TextView guangguang;
    /**
     * Static, so one cart list is shared by every instance of this class; it stays null until a
     * load returns success, and each such load replaces it with the reply list.
     */
    public static ArrayList<ShopCarEntity> data;
    /**
     * False means checkout mode; only the edit button toggles it, and the bottom button reads it
     * to choose between deleting and checking out.
     */
    private boolean isDelete;
    private RelativeLayout zanwushuju;
    /**
     * Loading dialog: DeletCarInfo shows it, and the reply handlers here and in initInfo hide it.
     */
    private AlertDialogUtil alertDialogUtil;
    /**
     * Container hidden together with the list when the cart is empty or the user is logged out.
     */
    private RelativeLayout sa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	view = inflater.inflate(R.layout.fragment_gouwuche, container, false);
    	alertDialogUtil = new AlertDialogUtil(getActivity());
    	initView();
        initEvent();
        return view;
    
}
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	// Acts only when the fragment becomes visible: a logged-out user is sent to the login
    	// screen with request code 100, and the result comes back through onActivityResult.
    	if (!hidden) {
    		if (!ToolApplication.checkUserLogin()) {
				startActivityForResult(new Intent(getActivity(), StoreLoginActivity.class), 100);
			}
		}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Reloads the cart on every resume while logged in; when logged out it shows the empty
    	// placeholder, and INVISIBLE keeps the edit button's space in the layout.
    	if (ToolApplication.checkUserLogin()) {
    		zanwushuju.setVisibility(View.GONE);
    		bianji.setVisibility(View.VISIBLE);
    		initInfo();
		}else{
    		zanwushuju.setVisibility(View.VISIBLE);
    		listview.setVisibility(View.GONE);
    		sa.setVisibility(View.GONE);
    		bianji.setVisibility(View.INVISIBLE);
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A result code of 404 opens the main screen with come set to 0; every other result,
    	// whatever the request code, hides the placeholder and reloads the cart.
    	if (resultCode == 404) {
			Intent intent = new Intent(getActivity(), StoreMainActivity.class);
			intent.putExtra("come", 0);
			startActivity(intent);
		}else{
    		zanwushuju.setVisibility(View.GONE);
    		bianji.setVisibility(View.VISIBLE);
    		initInfo();
		}
    }
    

    private void initView() {
    	zanwushuju = (RelativeLayout) view.findViewById(R.id.zanwushuju);
    	guangguang = (TextView) view.findViewById(R.id.guangguang);
    	bianji = (TextView) view.findViewById(R.id.bianji);
    	textView_total_money = (TextView) view.findViewById(R.id.textView_total_money);
    	listview = (ListView) view.findViewById(R.id.listView_shop_care);
        imageView_xuanze_shoping = (CheckBox) view.findViewById(R.id.imageView_xuanze_shoping);
        textView_heji = (TextView) view.findViewById(R.id.textView_heji);
        button_lijigou_mai = (TextView) view.findViewById(R.id.button_lijigou_mai);
        sa = (RelativeLayout) view.findViewById(R.id.sa);
    }

    private void initEvent() {
    	adapter = new ShopCarAdapter<ShopCarEntity>(getActivity());
    	listview.setAdapter(adapter);
    	// Registers this fragment for the adapter's tick-change callbacks, which land in onChange.
    	adapter.setOnPriceChangeListener(this);
    	imageView_xuanze_shoping.setOnClickListener(this);
    	bianji.setOnClickListener(this);
    	button_lijigou_mai.setOnClickListener(this);
    	guangguang.setOnClickListener(this);
    }
    private void initInfo() {
    	// Clears select-all and shows ￥0 before the request, since the reply replaces the list
    	// that onChange sums.
    	imageView_xuanze_shoping.setChecked(false);
    	textView_total_money.setText("￥"+"0");
    	Map<String, String> value=new HashMap<String,String>();
    	value.put("userId", ToolApplication.getLoginUserId());
    	// Posts the user id; the array callback receives the shops, each carrying its goods list.
    	ConnectNet.postForArray(Consts.GouWuChe_Url, value, ShopCarEntity.class, new ConnectInterface<ShopCarEntity>() {
			
			@Override
			public void onSuccess(NetListEntity entity, List<ShopCarEntity> list) {
				// initInfo never shows the dialog itself; this closes the one DeletCarInfo opened
				// when this reload follows a delete.
				alertDialogUtil.hide();
				// The placeholder is first set from the list size whatever the result; a success
				// result then sets it again along with the list, bar and edit button.
				if (list!=null&&list.size() != 0) {
					zanwushuju.setVisibility(View.GONE);
        		}else{
        			zanwushuju.setVisibility(View.VISIBLE);
        		}
				
			// Only a success result replaces data and the adapter contents; any other result keeps
			// the previous cart but still refreshes the adapter.
			if(entity.getResult().equals("success")){
				data=(ArrayList<ShopCarEntity>) list;
				if(list.size()<1){
					zanwushuju.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					sa.setVisibility(View.GONE);
					bianji.setVisibility(View.INVISIBLE);
				}else{
					zanwushuju.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					sa.setVisibility(View.VISIBLE);
					bianji.setVisibility(View.VISIBLE);
				}
        		adapter.addendData(list, true);
        	}
			adapter.updateAdapter();
		}
			
			@Override
			public void onSuccess(NetEntity entity, ShopCarEntity t) {
				
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				// On failure the previous cart stays on screen.
				alertDialogUtil.hide();
			}
		});
    }
	/**
	 * Sums price times count over every ticked goods item in every shop, parsing both strings with
	 * Double.valueOf, so a non-numeric value throws NumberFormatException. Example: ticked items
	 * at 12.5 × 2 and 3 × 1 give 28.0, shown as ￥28.00. Select-all ends checked only if no item is
	 * unticked, which includes a cart with no goods.
	 */
	@Override
	public void onChange() {
		double sum = 0;
		boolean flag = true;
		for (ShopCarEntity shopInfo : data) {
			for (GoodsInfoEntity gf : shopInfo.getGoodsInfo()) {
				if (gf.isCheck()) {
					sum += Double.valueOf(gf.getGoodsPrice()) * Double.valueOf(gf.getGoodsCount());
				}else{
					flag = false;
				}
			}
		}
		imageView_xuanze_shoping.setChecked(flag);
		DecimalFormat df=new DecimalFormat("0.00");
		textView_total_money.setText("￥"+df.format(sum).toString());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A CheckBox has already flipped its state when its click listener runs, so isChecked() is
		// the new state; it is copied to every shop and goods item, then onChange recomputes the
		// total.
		case R.id.imageView_xuanze_shoping://全选
			 if (data!=null) {
				 for (ShopCarEntity shop : data) {
						shop.setCheck(imageView_xuanze_shoping.isChecked());
						for (GoodsInfoEntity goods : shop.getGoodsInfo()) {
							goods.setCheck(imageView_xuanze_shoping.isChecked());
						}
					}
					onChange();
					adapter.updateAdapter();
			}
			
			break;
		case R.id.bianji:
			// Each tap switches between edit mode, where the total is hidden and both buttons are
			// relabelled, and normal mode, which restores them.
			isDelete = !isDelete;
			if (isDelete) {
				textView_heji.setVisibility(View.INVISIBLE);
				textView_total_money.setVisibility(View.INVISIBLE);
				bianji.setText("完成");
				button_lijigou_mai.setText("删除");
			}else {
				textView_heji.setVisibility(View.VISIBLE);
				textView_total_money.setVisibility(View.VISIBLE);
				bianji.setText("编辑");
				button_lijigou_mai.setText("结算");
			}
			break;

		case R.id.button_lijigou_mai:
			// In edit mode the button asks for confirmation in a custom dialog; only the confirm
			// button calls DeletCarInfo, while cancel just dismisses.
			if (isDelete) {
				
				final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
				View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shanchu, null);
				dlg.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
				dlg.show();
				 Window window = dlg.getWindow();
			        // 设置布局
			        window.setContentView(v1);
				// The listeners are bound to views in v1, the layout set as the window content
				// after show().
				final TextView confirmButton = (TextView) v1
						.findViewById(R.id.queding);
				final TextView cancelButton = (TextView) v1.findViewById(R.id.quxiao);
				final TextView title = (TextView) v1.findViewById(com.jude.utils.R.id.title);
				title.setText("确定删除吗？");
				// 取消按钮，只关闭对话框
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 dlg.dismiss();
							
					}
				});
				confirmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 dlg.dismiss();
						 DeletCarInfo();
					}
				});
				
			}else {
				// Checkout works on the copy returned by CloneUtils.clone, not on data: unticked
				// goods are dropped, then shops left with no goods. Example: shop A with one
				// ticked and one unticked item keeps one item, and shop B with nothing ticked is
				// removed. If no shop remains, a toast is shown and nothing opens.
				ArrayList<ShopCarEntity> shopInfos = CloneUtils.clone(data);
				
				for (Iterator<ShopCarEntity> iterator = shopInfos.iterator() ; iterator.hasNext() ; ) {
					ShopCarEntity shop = iterator.next();
					for (Iterator<GoodsInfoEntity> iterator2 = shop.getGoodsInfo().iterator() ; iterator2.hasNext() ; ) {
						if (!iterator2.next().isCheck()) {
							iterator2.remove();
						}
					}
					if (shop.getGoodsInfo().size() == 0) {
						iterator.remove();
					}
				}
				if (shopInfos.size()==0) {
					ToastUtil.show(getActivity(),"没有选择货物哟");
					return;
				}
				
				Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
				ChooseBuyEntity chooseBuyEntity = new ChooseBuyEntity();
				chooseBuyEntity.setUserId(ToolApplication.getLoginUserId());
				chooseBuyEntity.setShopInfo(shopInfos);
				// The order screen receives the user id and the pruned shops as one fastjson
				// string under the goodsInfo key.
				intent.putExtra("goodsInfo", JSON.toJSONString(chooseBuyEntity));
				startActivity(intent);
			}
			break;
		case R.id.guangguang:
			Intent intent = new Intent(getActivity(), StoreMainActivity.class);
			// Opens the main screen with come set to the string sousuo.
			intent.putExtra("come", "sousuo");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除所有勾选的商品
	 */
	private void DeletCarInfo(){
		// The loading dialog is shown first; each early return below hides it again, and otherwise
		// a reply handler hides it.
		alertDialogUtil.show();
		Map<String, String> map=new HashMap<String, String>();
		// Each ticked cart id is appended with a leading comma, so ids 12 and 15 give ",12,15";
		// taking the substring from index 1 below yields 12,15 for the shopCarId parameter.
		String ids = "";
		if (data != null) {
			for (ShopCarEntity shop : data) {
				for (Iterator<GoodsInfoEntity> iterator2 = shop.getGoodsInfo().iterator() ; iterator2.hasNext() ;) {
					GoodsInfoEntity goods = iterator2.next();
					if (goods.isCheck()) {
						ids = ids + "," +goods.getShopCarId();
					}
				}
			}
		}
		else {
			// data is still null when no load has returned success.
			ToastUtil.show(getActivity(),"没有可以删除的商品");
			alertDialogUtil.hide();
			return;
		}
		// ids stays empty when no goods are ticked.
		if (TextUtils.isEmpty(ids)) {
			ToastUtil.show(getActivity(),"请选择将要删除的商品");
			alertDialogUtil.hide();
			return;
		}
		String sub = ids.subSequence(1, ids.length()).toString();
		
		
		adapter.addendData(data, true);
		adapter.updateAdapter();
		map.put("shopCarId", sub);
		ConnectNet.postForArray(Consts.DeleteGouWuChe_Url, map, ShopCarEntity.class, new ConnectInterface<ShopCarEntity>() {
			
			@Override
			public void onSuccess(NetListEntity entity, List<ShopCarEntity> list) {
				alertDialogUtil.hide();
				// After a success reply the ticked goods are removed from data locally before
				// initInfo reloads the cart from the server; a failure leaves data and the ticks
				// unchanged.
				if (entity.getResult().equals("success")) {
					for (Iterator<ShopCarEntity> iterator = data.iterator() ; iterator.hasNext() ; ) {
						ShopCarEntity shop = iterator.next();
						for (Iterator<GoodsInfoEntity> iterator2 = shop.getGoodsInfo().iterator() ; iterator2.hasNext() ; ) {
							if (iterator2.next().isCheck()) {
								iterator2.remove();
							}
						}
						if (shop.getGoodsInfo().size() == 0) {//如果一个店铺的购物车数据全部删除的话就删除这个店铺的信息
							iterator.remove();
						}
					}
				}
				adapter.addendData(data, true);
				adapter.updateAdapter();
				initInfo();
			}
			
			@Override
			public void onSuccess(NetEntity entity, ShopCarEntity t) {
				
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				alertDialogUtil.hide();
			}
		});
	
}
}
