/*
 * Serializable record of a car model: id, name, meta title, image and price, all strings with a
 * plain getter and setter.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarModel  implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Price is text, so sorting or comparing prices needs parsing first.
	 */
	private String ModelId,ModelName,ModelMetatitle,ModelImg,Price;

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

	public String getModelMetatitle() {
		return ModelMetatitle;
	}

	public void setModelMetatitle(String modelMetatitle) {
		ModelMetatitle = modelMetatitle;
	}

	public String getModelImg() {
		return ModelImg;
	}

	public void setModelImg(String modelImg) {
		ModelImg = modelImg;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}
	
	
}
