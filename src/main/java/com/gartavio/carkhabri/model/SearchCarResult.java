/*
 * Record of one search hit: the maker and model names and ids, the model's image, the launch date
 * and the price, all as Strings.
 */
package com.gartavio.carkhabri.model;

public class SearchCarResult
{
	/**
	 * Nothing here validates or converts. LaunchDate and Price are returned as stored, and unset
	 * fields are null.
	 */
	private String MakerName,ModelName,ModelImage,LaunchDate,Price,MakerId,ModelId;

	public String getMakerName() {
		return MakerName;
	}

	public void setMakerName(String makerName) {
		MakerName = makerName;
	}

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}

	public String getModelImage() {
		return ModelImage;
	}

	public void setModelImage(String modelImage) {
		ModelImage = modelImage;
	}

	public String getLaunchDate() {
		return LaunchDate;
	}

	public void setLaunchDate(String launchDate) {
		LaunchDate = launchDate;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getMakerId() {
		return MakerId;
	}

	public void setMakerId(String makerId) {
		MakerId = makerId;
	}

	public String getModelId() {
		return ModelId;
	}

	public void setModelId(String modelId) {
		ModelId = modelId;
	}
}
