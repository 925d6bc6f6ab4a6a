/*
 * Holds one on-road price result: maker and model ids and names, model image, variant id and name,
 * showroom and on-road price, and city. Each is a string with a plain getter and setter. Unlike
 * several models here it does not implement Serializable.
 */
package com.gartavio.carkhabri.model;

public class CarOnRoadPrice
{
	

	/**
	 * Both prices are strings, so working out the gap between showroom and on-road price needs
	 * parsing first.
	 */
	private String MakerId,MakerName,ModelId,ModelName,ModelImage,VariantId,VariantName,ShowRoomPrice,OnRoadPrice,CityName;

	public String getMakerId() {
		return MakerId;
	}

	public void setMakerId(String makerId) {
		MakerId = makerId;
	}

	public String getMakerName() {
		return MakerName;
	}

	public void setMakerName(String makerName) {
		MakerName = makerName;
	}

	public String getModelId() {
		return ModelId;
	}

	public void setModelId(String modelId) {
		ModelId = modelId;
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

	public String getVariantId() {
		return VariantId;
	}

	public void setVariantId(String variantId) {
		VariantId = variantId;
	}

	public String getVariantName() {
		return VariantName;
	}

	public void setVariantName(String variantName) {
		VariantName = variantName;
	}

	public String getShowRoomPrice() {
		return ShowRoomPrice;
	}

	public void setShowRoomPrice(String showRoomPrice) {
		ShowRoomPrice = showRoomPrice;
	}

	public String getOnRoadPrice() {
		return OnRoadPrice;
	}

	public void setOnRoadPrice(String onRoadPrice) {
		OnRoadPrice = onRoadPrice;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}
	
	
}
