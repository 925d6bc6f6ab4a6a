/*
 * Serializable record of one car in a comparison: its id, its make and model each with an id, and
 * its variant, image and price.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class Compare implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * All values are Strings, the price included, so nothing here parses or checks them. Each
	 * stays null until its setter runs.
	 */
	private String Id,Make,MakeId,Model,ModelId,Varient,Image,Price;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getMake() {
		return Make;
	}

	public void setMake(String make) {
		Make = make;
	}

	public String getMakeId() {
		return MakeId;
	}

	public void setMakeId(String makeId) {
		MakeId = makeId;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getModelId() {
		return ModelId;
	}

	public void setModelId(String modelId) {
		ModelId = modelId;
	}

	public String getVarient() {
		return Varient;
	}

	public void setVarient(String varient) {
		Varient = varient;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}
}
