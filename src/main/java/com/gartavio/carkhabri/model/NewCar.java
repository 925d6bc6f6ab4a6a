/*
 * Record of one new car model and its maker, held as Strings. NewCarListsAdapter shows ModelName
 * and ModelPrice as text and loads ModelImage as an image URL.
 */
package com.gartavio.carkhabri.model;

public class NewCar
{
	/**
	 * Every field starts null until its setter runs, and the price and date stay unparsed text.
	 */
	private String ModelId,ModelName,ModelImage,ModelPrice,ModelDate,MakerId,MakerName;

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

	public String getModelPrice() {
		return ModelPrice;
	}

	public void setModelPrice(String modelPrice) {
		ModelPrice = modelPrice;
	}

	public String getModelDate() {
		return ModelDate;
	}

	public void setModelDate(String modelDate) {
		ModelDate = modelDate;
	}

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
}
