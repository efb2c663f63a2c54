/*
 * Carries the signed-in user's profile and counters as one flat bean, with a getter and setter per
 * field and no logic of its own. Every field is a String, even the numeric and yes/no ones.
 * Callers must therefore parse values such as balance or the order counters themselves, and handle
 * null when the answer leaves a field out.
 */
package cn.dordanor.manystores.entity;

/**
 * The "me" page's profile from GrenRen_url: counters come as strings; the name is URL-encoded (UTF-8).
 */
public class Gerenxinxi {
	private String id;
	private String mobile;
	/**
	 * Arrives URL-encoded, as the class comment says, so decode it before showing it.
	 */
	private String name;
	private String gender;
	private String image;
	/**
	 * Money kept as text, so its decimal digits stay exactly as sent; any rounding happens only
	 * where a caller parses it.
	 */
	private String balance;
	private String scores;
	/**
	 * Flags kept as strings; nothing in this class converts them to booleans.
	 */
	private String isVIP;
	private String isPush;
	private String coupons;
	private String redPackets;
	/**
	 * Total fans count, followed by three per-level counts; nothing here checks that the three
	 * levels add up to the total.
	 */
	private String myFansCount;
	private String firstFansCount;
	private String secondFansCount;
	private String thirdFansCount;
	private String inviter;
	private String qrCode;
	/**
	 * Three order counters, one per waiting state. Each is a string and may be null, so guard
	 * before Integer.parseInt, which throws NumberFormatException on null.
	 */
	private String waitPayOrderCount;
	private String waitReceiveOrderCount;
	private String waitCommentOrderCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getIsVIP() {
		return isVIP;
	}

	public void setIsVIP(String isVIP) {
		this.isVIP = isVIP;
	}

	public String getIsPush() {
		return isPush;
	}

	public void setIsPush(String isPush) {
		this.isPush = isPush;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getRedPackets() {
		return redPackets;
	}

	public void setRedPackets(String redPackets) {
		this.redPackets = redPackets;
	}

	public String getMyFansCount() {
		return myFansCount;
	}

	public void setMyFansCount(String myFansCount) {
		this.myFansCount = myFansCount;
	}

	public String getFirstFansCount() {
		return firstFansCount;
	}

	public void setFirstFansCount(String firstFansCount) {
		this.firstFansCount = firstFansCount;
	}

	public String getSecondFansCount() {
		return secondFansCount;
	}

	public void setSecondFansCount(String secondFansCount) {
		this.secondFansCount = secondFansCount;
	}

	public String getThirdFansCount() {
		return thirdFansCount;
	}

	public void setThirdFansCount(String thirdFansCount) {
		this.thirdFansCount = thirdFansCount;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getWaitPayOrderCount() {
		return waitPayOrderCount;
	}

	public void setWaitPayOrderCount(String waitPayOrderCount) {
		this.waitPayOrderCount = waitPayOrderCount;
	}

	public String getWaitReceiveOrderCount() {
		return waitReceiveOrderCount;
	}

	public void setWaitReceiveOrderCount(String waitReceiveOrderCount) {
		this.waitReceiveOrderCount = waitReceiveOrderCount;
	}

	public String getWaitCommentOrderCount() {
		return waitCommentOrderCount;
	}

	public void setWaitCommentOrderCount(String waitCommentOrderCount) {
		this.waitCommentOrderCount = waitCommentOrderCount;
	}
}
