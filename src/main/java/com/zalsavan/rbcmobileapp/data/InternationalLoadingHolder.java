package com.zalsavan.rbcmobileapp.data;

/**
 * One entry of the international load lists. Brand rows fill only brandQatar; product rows fill
 * brandUAE (the product's brand), productName and productID.
 */
public class InternationalLoadingHolder {

	private String brandQatar;
	private String brandUAE;
	private String productName;
	private String productID;

	public String getBrandQatar() {
		return brandQatar;
	}

	public void setBrandQatar(String brandQatar) {
		this.brandQatar = brandQatar;
	}

	public String getBrandUAE() {
		return brandUAE;
	}

	public void setBrandUAE(String brandUAE) {
		this.brandUAE = brandUAE;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
