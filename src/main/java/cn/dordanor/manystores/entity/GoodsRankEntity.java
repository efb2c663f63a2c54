/*
 * Describes a goods item's specifications as two lists: attribute groups with their options, and
 * priced combinations of options. To find a combination, a caller joins the chosen option ids in
 * group order with commas and compares the result with rankCombId. For example, if option 11 is
 * chosen in the first group and 21 in the second, the key is "11,21".
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 商品规格：rankInfo 为各个属性组及其选项，rankComb 为选项组合（rankCombId 为按组排列、逗号连接的选项 id）的价格、库存、图片和 skuid。
 */
public class GoodsRankEntity {
	private List<RankInfoBean> rankInfo;
	private List<RankCombBean> rankComb;

	public List<RankInfoBean> getRankInfo() {
		return rankInfo;
	}

	public void setRankInfo(List<RankInfoBean> rankInfo) {
		this.rankInfo = rankInfo;
	}

	public List<RankCombBean> getRankComb() {
		return rankComb;
	}

	public void setRankComb(List<RankCombBean> rankComb) {
		this.rankComb = rankComb;
	}

	public static class RankInfoBean {
		private String rankName;
		private List<SubRankBean> subRank;

		public String getRankName() {
			return rankName;
		}

		public void setRankName(String rankName) {
			this.rankName = rankName;
		}

		public List<SubRankBean> getSubRank() {
			return subRank;
		}

		public void setSubRank(List<SubRankBean> subRank) {
			this.subRank = subRank;
		}

		public static class SubRankBean {
			private String rankId;
			private String rankName;
			/**
			 * Client-side selection state; it is false by default, so nothing is selected until a
			 * screen sets it.
			 */
			private boolean choose;

			public String getRankId() {
				return rankId;
			}

			public void setRankId(String rankId) {
				this.rankId = rankId;
			}

			public String getRankName() {
				return rankName;
			}

			public void setRankName(String rankName) {
				this.rankName = rankName;
			}

			public boolean isChoose() {
				return choose;
			}

			public void setChoose(boolean choose) {
				this.choose = choose;
			}
		}
	}

	public static class RankCombBean {
		/**
		 * Order matters: "21,11" does not equal "11,21", and the ids follow rankInfo's group
		 * order.
		 */
		private String rankCombId;
		private String price;
		/**
		 * Stock as a string; parse it before comparing it with a wanted count.
		 */
		private String stock;
		private String image;
		private String skuid;

		public String getRankCombId() {
			return rankCombId;
		}

		public void setRankCombId(String rankCombId) {
			this.rankCombId = rankCombId;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getStock() {
			return stock;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getSkuid() {
			return skuid;
		}

		public void setSkuid(String skuid) {
			this.skuid = skuid;
		}
	}
}
