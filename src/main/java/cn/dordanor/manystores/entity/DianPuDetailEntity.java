/*
 * Carries the detail data for one goods item, along with its comment categories, comment entries
 * and shop info, so the whole graph can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order. The nested
 * ShopInfoBean, CommentListBean and CommentTypeBean each do the same for their own fields, and the
 * outer class hands the two lists and the shop object to their CREATORs. Every value except those
 * lists and shopInfo is a String that this class never parses or checks.
 */
package cn.dordanor.manystores.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DianPuDetailEntity implements Parcelable {

	private String goodsId;
	private String goodsName;
	/**
	 * Prices, counts and flags are kept as strings exactly as set; nothing here turns them into
	 * numbers.
	 */
	private String goodsPrice;
	private String oldPrice;
	private String expressPrice;
	private String monthSale;
	private String address;
	private String score;
	private String goodsMark;
	private String isCollected;
	private String mainImgs;
	private String allCommentCount;
	private String allStock;
	private String consultCount;
	private String isLimitGoods;
	private String isDelete;
	private String detailImgs;
	/**
	 * May be null; writeTypedList writes a null marker for a null list and createTypedArrayList
	 * then returns null, so null survives a round trip.
	 */
	private List<CommentTypeBean> commentType;
	private List<CommentListBean> commentList;
	/**
	 * These seven top-level shop fields have no accessors in this class. Here they are touched
	 * only by writeToParcel and the Parcel constructor, and are kept separately from the
	 * same-named fields inside shopInfo.
	 */
	private String shopId;
	private String shopImgUrl;
	private String shopName;
	private String isVipShop;
	private String allCount;
	private String newCount;
	private String collectedCount;
	/**
	 * Written last, as a nested Parcelable, after every other field.
	 */
	private ShopInfoBean shopInfo;

	public String getIsLimitGoods() {
		return isLimitGoods;
	}

	public void setIsLimitGoods(String isLimitGoods) {
		this.isLimitGoods = isLimitGoods;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public String getMonthSale() {
		return monthSale;
	}

	public void setMonthSale(String monthSale) {
		this.monthSale = monthSale;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGoodsMark() {
		return goodsMark;
	}

	public void setGoodsMark(String goodsMark) {
		this.goodsMark = goodsMark;
	}

	public String getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(String isCollected) {
		this.isCollected = isCollected;
	}

	public String getMainImgs() {
		return mainImgs;
	}

	public void setMainImgs(String mainImgs) {
		this.mainImgs = mainImgs;
	}

	public String getAllCommentCount() {
		return allCommentCount;
	}

	public void setAllCommentCount(String allCommentCount) {
		this.allCommentCount = allCommentCount;
	}

	public String getAllStock() {
		return allStock;
	}

	public void setAllStock(String allStock) {
		this.allStock = allStock;
	}

	public String getDetailImgs() {
		return detailImgs;
	}

	public void setDetailImgs(String detailImgs) {
		this.detailImgs = detailImgs;
	}

	public List<CommentTypeBean> getCommentType() {
		return commentType;
	}

	public void setCommentType(List<CommentTypeBean> commentType) {
		this.commentType = commentType;
	}

	public List<CommentListBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentListBean> commentList) {
		this.commentList = commentList;
	}

	

	/**
	 * Null if never set, or if a null shopInfo was parceled.
	 */
	public ShopInfoBean getShopInfo() {
		return shopInfo;
	}

	public String getConsultCount() {
		return consultCount;
	}

	public void setConsultCount(String consultCount) {
		this.consultCount = consultCount;
	}

	public void setShopInfo(ShopInfoBean shopInfo) {
		this.shopInfo = shopInfo;
	}

	/**
	 * Shop summary of eight string fields, parceled in declaration order. Being static, it holds
	 * no outer instance and can be created on its own.
	 */
	public static class ShopInfoBean implements Parcelable {

		private String shopId;
		private String shopImgUrl;
		private String shopName;
		private String isVipShop;
		private String allCount;
		private String newCount;
		private String collectedCount;
		private String descr;

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getShopImgUrl() {
			return shopImgUrl;
		}

		public void setShopImgUrl(String shopImgUrl) {
			this.shopImgUrl = shopImgUrl;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getIsVipShop() {
			return isVipShop;
		}

		public void setIsVipShop(String isVipShop) {
			this.isVipShop = isVipShop;
		}

		public String getAllCount() {
			return allCount;
		}

		public void setAllCount(String allCount) {
			this.allCount = allCount;
		}

		public String getNewCount() {
			return newCount;
		}

		public void setNewCount(String newCount) {
			this.newCount = newCount;
		}

		public String getCollectedCount() {
			return collectedCount;
		}

		public void setCollectedCount(String collectedCount) {
			this.collectedCount = collectedCount;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		/**
		 * 0 tells Android the parceled data holds no special objects such as file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes the eight strings in the same order the Parcel constructor reads them; a new
		 * field must go in the same place in both.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.shopId);
			dest.writeString(this.shopImgUrl);
			dest.writeString(this.shopName);
			dest.writeString(this.isVipShop);
			dest.writeString(this.allCount);
			dest.writeString(this.newCount);
			dest.writeString(this.collectedCount);
			dest.writeString(this.descr);
		}

		/**
		 * No-arg constructor for building instances directly; the Parcel constructor is the only
		 * other way in.
		 */
		public ShopInfoBean() {
		}

		/**
		 * Reads in exactly the order writeToParcel wrote; any mismatch shifts every later field
		 * into the wrong slot.
		 */
		protected ShopInfoBean(Parcel in) {
			this.shopId = in.readString();
			this.shopImgUrl = in.readString();
			this.shopName = in.readString();
			this.isVipShop = in.readString();
			this.allCount = in.readString();
			this.newCount = in.readString();
			this.collectedCount = in.readString();
			this.descr = in.readString();
		}

		/**
		 * Android locates this field by the name CREATOR to rebuild instances; newArray only
		 * allocates an empty array of the requested size.
		 */
		public static final Creator<ShopInfoBean> CREATOR = new Creator<ShopInfoBean>() {
			@Override
			public ShopInfoBean createFromParcel(Parcel source) {
				return new ShopInfoBean(source);
			}

			@Override
			public ShopInfoBean[] newArray(int size) {
				return new ShopInfoBean[size];
			}
		};
	}

	/**
	 * One comment entry of seven string fields, parceled in field declaration order.
	 */
	public static class CommentListBean implements Parcelable {

		private String score;
		private String phoneNum;
		private String content;
		private String images;
		private String secondInterval;
		private String secondContent;
		private String commentDate;

		public String getCommentDate() {
			return commentDate;
		}

		public void setCommentDate(String commentDate) {
			this.commentDate = commentDate;
		}

		public String getSecondInterval() {
			return secondInterval;
		}

		public void setSecondInterval(String secondInterval) {
			this.secondInterval = secondInterval;
		}

		public String getSecondContent() {
			return secondContent;
		}

		public void setSecondContent(String secondContent) {
			this.secondContent = secondContent;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Seven strings, in the order the Parcel constructor below reads them back.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.score);
			dest.writeString(this.phoneNum);
			dest.writeString(this.content);
			dest.writeString(this.images);
			dest.writeString(this.secondInterval);
			dest.writeString(this.secondContent);
			dest.writeString(this.commentDate);
		}

		public CommentListBean() {
		}

		protected CommentListBean(Parcel in) {
			this.score = in.readString();
			this.phoneNum = in.readString();
			this.content = in.readString();
			this.images = in.readString();
			this.secondInterval = in.readString();
			this.secondContent = in.readString();
			this.commentDate = in.readString();
		}

		public static final Creator<CommentListBean> CREATOR = new Creator<CommentListBean>() {
			@Override
			public CommentListBean createFromParcel(Parcel source) {
				return new CommentListBean(source);
			}

			@Override
			public CommentListBean[] newArray(int size) {
				return new CommentListBean[size];
			}
		};
	}

	/**
	 * One comment category of five string fields; isCommon and isNice are kept as strings and are
	 * not interpreted here.
	 */
	public static class CommentTypeBean implements Parcelable {

		private String commentTypeId;
		private String commentTypeName;
		private String commentCount;
		private String isCommon;
		private String isNice;

		public String getCommentTypeId() {
			return commentTypeId;
		}

		public void setCommentTypeId(String commentTypeId) {
			this.commentTypeId = commentTypeId;
		}

		public String getCommentTypeName() {
			return commentTypeName;
		}

		public void setCommentTypeName(String commentTypeName) {
			this.commentTypeName = commentTypeName;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}

		public String getIsCommon() {
			return isCommon;
		}

		public void setIsCommon(String isCommon) {
			this.isCommon = isCommon;
		}

		public String getIsNice() {
			return isNice;
		}

		public void setIsNice(String isNice) {
			this.isNice = isNice;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order matches the Parcel constructor's read order field by field.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.commentTypeId);
			dest.writeString(this.commentTypeName);
			dest.writeString(this.commentCount);
			dest.writeString(this.isCommon);
			dest.writeString(this.isNice);
		}

		public CommentTypeBean() {
		}

		protected CommentTypeBean(Parcel in) {
			this.commentTypeId = in.readString();
			this.commentTypeName = in.readString();
			this.commentCount = in.readString();
			this.isCommon = in.readString();
			this.isNice = in.readString();
		}

		public static final Creator<CommentTypeBean> CREATOR = new Creator<CommentTypeBean>() {
			@Override
			public CommentTypeBean createFromParcel(Parcel source) {
				return new CommentTypeBean(source);
			}

			@Override
			public CommentTypeBean[] newArray(int size) {
				return new CommentTypeBean[size];
			}
		};
	}

	/**
	 * 0: neither these fields, nor the nested lists and shopInfo, carry file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is seventeen strings from goodsId to detailImgs, then commentType and commentList as
	 * typed lists, then the seven top-level shop strings, then shopInfo. The Parcel constructor
	 * reads back in exactly this order, so an added field must sit at the same place in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.goodsId);
		dest.writeString(this.goodsName);
		dest.writeString(this.goodsPrice);
		dest.writeString(this.oldPrice);
		dest.writeString(this.expressPrice);
		dest.writeString(this.monthSale);
		dest.writeString(this.address);
		dest.writeString(this.score);
		dest.writeString(this.goodsMark);
		dest.writeString(this.isCollected);
		dest.writeString(this.mainImgs);
		dest.writeString(this.allCommentCount);
		dest.writeString(this.allStock);
		dest.writeString(this.consultCount);
		dest.writeString(this.isLimitGoods);
		dest.writeString(this.isDelete);
		dest.writeString(this.detailImgs);
		// writeTypedList writes the element count and then each element's own fields without its
		// class name, which is why the reader has to supply the element CREATOR.
		dest.writeTypedList(this.commentType);
		dest.writeTypedList(this.commentList);
		dest.writeString(this.shopId);
		dest.writeString(this.shopImgUrl);
		dest.writeString(this.shopName);
		dest.writeString(this.isVipShop);
		dest.writeString(this.allCount);
		dest.writeString(this.newCount);
		dest.writeString(this.collectedCount);
		// writeParcelable records the class name before the object's fields so the reader can find
		// ShopInfoBean's CREATOR; a null shopInfo is written as a null marker.
		dest.writeParcelable(this.shopInfo, flags);
	}

	public DianPuDetailEntity() {
	}

	/**
	 * Used only through CREATOR or subclasses; it expects a Parcel filled by writeToParcel of this
	 * class.
	 */
	protected DianPuDetailEntity(Parcel in) {
		this.goodsId = in.readString();
		this.goodsName = in.readString();
		this.goodsPrice = in.readString();
		this.oldPrice = in.readString();
		this.expressPrice = in.readString();
		this.monthSale = in.readString();
		this.address = in.readString();
		this.score = in.readString();
		this.goodsMark = in.readString();
		this.isCollected = in.readString();
		this.mainImgs = in.readString();
		this.allCommentCount = in.readString();
		this.allStock = in.readString();
		this.consultCount = in.readString();
		this.isLimitGoods = in.readString();
		this.isDelete = in.readString();
		this.detailImgs = in.readString();
		// Builds new ArrayList instances using the nested CREATORs, keeping the element order they
		// were written in.
		this.commentType = in.createTypedArrayList(CommentTypeBean.CREATOR);
		this.commentList = in.createTypedArrayList(CommentListBean.CREATOR);
		this.shopId = in.readString();
		this.shopImgUrl = in.readString();
		this.shopName = in.readString();
		this.isVipShop = in.readString();
		this.allCount = in.readString();
		this.newCount = in.readString();
		this.collectedCount = in.readString();
		// The class loader lets readParcelable load ShopInfoBean from the class name that
		// writeParcelable stored.
		this.shopInfo = in.readParcelable(ShopInfoBean.class.getClassLoader());
	}

	/**
	 * Android finds this field by the name CREATOR when unparceling a DianPuDetailEntity,
	 * including inside lists and bundles.
	 */
	public static final Creator<DianPuDetailEntity> CREATOR = new Creator<DianPuDetailEntity>() {
		@Override
		public DianPuDetailEntity createFromParcel(Parcel source) {
			return new DianPuDetailEntity(source);
		}

		@Override
		public DianPuDetailEntity[] newArray(int size) {
			return new DianPuDetailEntity[size];
		}
	};
}
