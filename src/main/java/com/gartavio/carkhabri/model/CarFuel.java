/*
 * Pairs a fuel value with its display text, each a plain string with a getter and setter;
 * serializable with a fixed UID.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarFuel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FuelValue,FuelText;

	public String getFuelText() {
		return FuelText;
	}

	public void setFuelText(String fuelText) {
		FuelText = fuelText;
	}

	public String getFuelValue() {
		return FuelValue;
	}

	public void setFuelValue(String fuelValue) {
		FuelValue = fuelValue;
	}
	
	
}
