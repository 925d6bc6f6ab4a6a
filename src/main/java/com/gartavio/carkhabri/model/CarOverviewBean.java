/*
 * Holds one attribute as three Strings: its id, name and value. Each starts null and is returned
 * exactly as its setter stored it.
 */
package com.gartavio.carkhabri.model;

public class CarOverviewBean
{
	private String AttributeId,AttributeName,Attributevalue;

	public String getAttributeId() {
		return AttributeId;
	}

	public void setAttributeId(String attributeId) {
		AttributeId = attributeId;
	}

	public String getAttributeName() {
		return AttributeName;
	}

	public void setAttributeName(String attributeName) {
		AttributeName = attributeName;
	}

	public String getAttributevalue() {
		return Attributevalue;
	}

	public void setAttributevalue(String attributevalue) {
		Attributevalue = attributevalue;
	}
}
