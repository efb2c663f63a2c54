/*
 * Holds every shop endpoint as a static string, each built by joining the shared base with a path
 * when the class initializes. Because each address is computed once at that moment, reassigning
 * url afterwards does not change addresses already built. The constants are grouped by screen area
 * and are read directly by callers such as XUtil.Post.
 */
package com.dordanor.zgjky.url;

/**
 * Addresses of the shop server used by the zgjky screens. Paths follow the server's
 * "App/<Area>/<Name>.aspx" layout (see also cn.dordanor.manystores.utils.Consts and Urls2). Image
 * and page paths that the server returns are relative and are appended to url.
 */
public class Urls {
	/**
	 * Must end with "/", because every path below is appended with no separator.
	 */
	public static String url = "http://shop.example/";

	// 登录
	public static String UNIONLOGIN = url + "App/User/UnionLogin.aspx";
	public static String BOUND_PHONE = url + "App/User/BoundPhone.aspx";

	// 首页
	public static String MAIN_BANNERS = url + "App/Main/HomeBannerList.aspx";
	public static String MAIN_MODEL = url + "App/Main/HomeModelList.aspx";
	public static String MAIN_RUSH = url + "App/Main/HomeRush.aspx";
	public static String MAIN_GUSS = url + "App/Main/GuessYouLike.aspx";

	// 限时抢购
	public static String RUSH_TIME = url + "App/Rush/RushTimeList.aspx";
	public static String RUSH_BANNER = url + "App/Rush/RushBanner.aspx";
	public static String RUSH_GOODS = url + "App/Rush/RushGoodsList.aspx";

	// 专题（美食街）
	public static String SPECIAL_BNNER = url + "App/Special/SpecialBanner.aspx";
	public static String SPECIAL_LIST = url + "App/Special/SpecialGoodsList.aspx";

	// 搜索
	public static String HOTSEARCHLIST = url + "App/GoodsType/HotSearchList.aspx";
	public static String SEARCH_GOODS_GOODSLIST = url + "App/GoodsType/SearchGoods.aspx";
	public static String SEARCH_GOODS_FILTER = url + "App/GoodsType/SearchFilter.aspx";

	// 商品详情：优惠、咨询
	public static String GOODSDETAIL_PREFERENTIALLIST = url + "App/Preferential/GoodsPreferentialList.aspx";
	public static String GOODSDETAIL_GETPREFERENTIAL = url + "App/Preferential/ReceivePreferential.aspx";
	public static String GOODSDETAIL_ASKLIST = url + "App/GoodsType/GoodsConsultList.aspx";
	public static String GOODSDETAIL_ASKLIST_CONTRL = url + "App/GoodsType/EditGoodsConsult.aspx";
	public static String GOODSDETAIL_ASKLIST_ADD = url + "App/GoodsType/AddGoodsConsult.aspx";

	// 我的
	public static String FOOTPRINT = url + "App/Me/FootprintList.aspx";
	public static String CLEARFOOTPRINT = url + "App/Me/ClearFootprint.aspx";
	public static String IsSetPayPwd = url + "App/Me/IsSetPayPassword.aspx";
	public static String SET_PAY_PWD = url + "App/Me/SetPayPassword.aspx";
	/**
	 * The only entry under "Mobile/" rather than "App/".
	 */
	public static String INTEGRAL_RULE = url + "Mobile/IntegralRule.aspx";

	// 下单
	public static String CANUSESCORE2 = url + "App/ShopCar/canUseScoreNew.aspx";
	public static String CONFIRMORDER = url + "App/ShopCar/ConfirmOrder.aspx";

	// 订单：评价、建议
	public static String ORDERCOMMENTINFO = url + "App/Order/OrderCommentInfo.aspx";
	public static String SUPPLEMENTORDER = url + "App/Order/SupplementComment.aspx";
	public static String PROPOSEORDER = url + "App/Order/ProposeOrder.aspx";
	public static String PROPOSELIST = url + "App/Order/ProposeOrderList.aspx";

	// 健康：资讯、视频（其它健康接口见 Urls2）
	public static String NEWS_LIST = url + "App/Health/NewsList.aspx";
	/**
	 * Posted by SafeListActivity with "videoType" and a check value computed from it.
	 */
	public static String VIDEO_LIST = url + "App/Health/VideoList.aspx";
	/**
	 * Listed with the health entries but points to App/Me.
	 */
	public static String MYCOMMENTS = url + "App/Me/MyCommentList.aspx";

	// 退换货
	public static String RETURNTYPELIST = url + "App/ReturnOrder/ReturnTypeList.aspx";
	public static String PLATFORMAPPEAL = url + "App/ReturnOrder/PlatformAppeal.aspx";
	public static String SUBMITLOGISTICS = url + "App/ReturnOrder/SubmitLogistics.aspx";
}
