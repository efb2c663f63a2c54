package cn.dordanor.manystores.utils.netutils;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * ConnectNet 的回调，全部在主线程调用。
 * postForObject 的应答走 onSuccess(NetEntity, T)，postForArray 的应答走 onSuccess(NetListEntity, List)；
 * 网络错误、非 2xx 状态或应答不是 JSON 对象时走 onFailure。
 */
public interface ConnectInterface<T> {

	/** 单个对象的应答，info 解析成 T（没有或解析不了时为 null） */
	void onSuccess(NetEntity entity, T t);

	/** 列表的应答，info 数组解析成 List（没有 info 数组时为空列表） */
	void onSuccess(NetListEntity entity, List<T> list);

	/**
	 * Also called, with a wrapping HttpException, when the request succeeded but the body is not a
	 * JSON object.
	 */
	void onFailure(HttpException e, String msg);
}
