/*
 * Holds each order field as a string set one at a time; nothing here parses, checks or defaults a
 * value, so any field never set stays null.
 */
package com.peltetro.sdkInterface;

/**
 * Plain holder of one order, filled by Wolo.buy and handed to the delegate.
 */
public class GoodItemInfo {

	/**
	 * The game's order number, readable through getAppOrderId; like every setter here,
	 * setAppOrderId overwrites without checking and accepts null.
	 */
	private String appOrderId;
	private String notifyUri;
	private String productId;
	private String productName;
	private String gameUserName;
	private String productDes;
	/**
	 * Kept as the text the caller passes, with no parsing or range check here, so its format is
	 * whatever the caller chose.
	 */
	private String moneyAmount;
	private String throughCargo;
	private String gamePid;
	/**
	 * The signature and its type are stored as given; nothing here computes the signature or
	 * checks it against the other fields.
	 */
	private String sign;
	private String sign_type;
	private String createTime;
	private String accessKey;
	private String transNo;
	private String kid;
	/**
	 * Wolo.buy is also called without pos, bag and lay, as SdkBridgeTest does, so these three
	 * fields can stay null.
	 */
	private String productPos;
	private String productBag;
	private String productLay;

	public String getAppOrderId() {
		return appOrderId;
	}
	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setGameUserName(String gameUserName) {
		this.gameUserName = gameUserName;
	}
	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}
	public String getMoneyAmount() {
		return moneyAmount;
	}
	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}
	public void setThroughCargo(String throughCargo) {
		this.throughCargo = throughCargo;
	}
	public void setGamePid(String gamePid) {
		this.gamePid = gamePid;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
	public void setKid(String kid) {
		this.kid = kid;
	}
	public void setProductPos(String productPos) {
		this.productPos = productPos;
	}
	public void setProductBag(String productBag) {
		this.productBag = productBag;
	}
	public void setProductLay(String productLay) {
		this.productLay = productLay;
	}
}
