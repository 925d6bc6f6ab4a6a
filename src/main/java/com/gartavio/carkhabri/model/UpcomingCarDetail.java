/*
 * Holds an upcoming model's name, description, main image, price and an IMAGES string, each with a
 * plain getter and setter.
 */
package com.gartavio.carkhabri.model;

public class UpcomingCarDetail
{
	/**
	 * IMAGES is a single string, not a list, and is stored apart from ModelImage.
	 */
	private String ModelName,ModelDescription,ModelImage,Price,IMAGES;

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}

	public String getModelDescription() {
		return ModelDescription;
	}

	public void setModelDescription(String modelDescription) {
		ModelDescription = modelDescription;
	}

	public String getModelImage() {
		return ModelImage;
	}

	public void setModelImage(String modelImage) {
		ModelImage = modelImage;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getIMAGES() {
		return IMAGES;
	}

	public void setIMAGES(String iMAGES) {
		IMAGES = iMAGES;
	}
	
	
	
}
