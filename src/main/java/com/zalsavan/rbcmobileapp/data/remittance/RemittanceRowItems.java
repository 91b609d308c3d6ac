package com.zalsavan.rbcmobileapp.data.remittance;

/**
 * One row of a remittance service menu: a drawable id and the title shown beside it.
 */
public class RemittanceRowItems {
	private int imageId;
	private String title;

	public RemittanceRowItems(int imageId, String title) {
		this.imageId = imageId;
		this.title = title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}
}
