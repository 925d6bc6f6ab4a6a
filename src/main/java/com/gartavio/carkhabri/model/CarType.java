/*
 * Pairs a car type value with its display text; serializable with a fixed UID.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarType implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String TypeValue,TypeText;

	public String getTypeText() {
		return TypeText;
	}

	/**
	 * The parameter shadows the field, so this is needed; without it the parameter would be
	 * assigned to itself.
	 */
	public void setTypeText(String TypeText) {
		this.TypeText = TypeText;
	}

	public String getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(String TypeValue) {
		this.TypeValue = TypeValue;
	}
	
}
