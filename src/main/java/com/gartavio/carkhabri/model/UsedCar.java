/*
 * Holds one used-car listing as strings plus a selection flag; the used-car adapter reads name,
 * price, kilometers and image from it.
 */
package com.gartavio.carkhabri.model;

public class UsedCar {
	/**
	 * Price and kilometers are text and go straight into TextViews without formatting.
	 */
	private String ModelName,ModelPrice,ModelImage,ModelId,City,Kilometers,Adddate;
	/**
	 * False until setModelSelected is called; kept on the item, so it does not depend on which
	 * list row shows it.
	 */
	private boolean ModelSelected;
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
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getKilometers() {
		return Kilometers;
	}
	public void setKilometers(String kilometers) {
		Kilometers = kilometers;
	}
	public String getAdddate() {
		return Adddate;
	}
	public void setAdddate(String adddate) {
		Adddate = adddate;
	}
	public boolean isModelSelected() {
		return ModelSelected;
	}
	public void setModelSelected(boolean modelSelected) {
		ModelSelected = modelSelected;
	}
	
}
