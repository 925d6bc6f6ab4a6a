/*
 * Pairs a price value with its display text, each a plain string with a getter and setter;
 * serializable with a fixed UID.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarPrice implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String PriceValue,PriceText;

	public String getPriceText() {
		return PriceText;
	}

	public void setPriceText(String priceText) {
		PriceText = priceText;
	}

	public String getPriceValue() {
		return PriceValue;
	}

	public void setPriceValue(String priceValue) {
		PriceValue = priceValue;
	}
	
}
