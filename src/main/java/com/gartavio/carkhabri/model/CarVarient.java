/*
 * Serializable record of one variant: Id, CMVId, name, image, price and city, all strings with a
 * plain getter and setter.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarVarient implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Price is text, so ordering variants by price needs parsing first.
	 */
	private String Id,CMVId,Name,VariantImage,Price,City;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCMVId() {
		return CMVId;
	}

	public void setCMVId(String cMVId) {
		CMVId = cMVId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getVariantImage() {
		return VariantImage;
	}

	public void setVariantImage(String variantImage) {
		VariantImage = variantImage;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}
	
}
