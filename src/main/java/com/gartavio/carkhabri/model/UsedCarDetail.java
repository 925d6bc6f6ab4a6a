/*
 * Holds the full detail of one used-car listing: variant, features, accessories, registration
 * place, seller comments, interest and viewer counts, owner and owner type, year, color, price,
 * kilometers and an IMAGES string. Each field is a string with a plain getter and setter.
 */
package com.gartavio.carkhabri.model;

public class UsedCarDetail {
	
	/**
	 * Year, price, kilometers and the counts are strings, so comparisons or sums need parsing. The
	 * fields color and sallercomments start lower-case, unlike the rest.
	 */
	private String VariantName,Feature,Accessories,RegistrationPlace,sallercomments,InterestedUser,Viewer,Owner,OwnerType,ModelYear,color,Price,Kilometers,IMAGES;

	public String getVariantName() {
		return VariantName;
	}

	public void setVariantName(String variantName) {
		VariantName = variantName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getKilometers() {
		return Kilometers;
	}

	public void setKilometers(String kilometers) {
		Kilometers = kilometers;
	}

	public String getColor() {
		return color;
	}

	/**
	 * The parameter shadows the field, so this is needed; without it the parameter would be
	 * assigned to itself.
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public String getModelYear() {
		return ModelYear;
	}

	public void setModelYear(String modelYear) {
		ModelYear = modelYear;
	}

	public String getRegistrationPlace() {
		return RegistrationPlace;
	}

	public void setRegistrationPlace(String registrationPlace) {
		RegistrationPlace = registrationPlace;
	}

	public String getOwner() {
		return Owner;
	}

	public void setOwner(String owner) {
		Owner = owner;
	}

	public String getOwnerType() {
		return OwnerType;
	}

	public void setOwnerType(String ownerType) {
		OwnerType = ownerType;
	}

	public String getViewer() {
		return Viewer;
	}

	public void setViewer(String viewer) {
		Viewer = viewer;
	}

	public String getInterestedUser() {
		return InterestedUser;
	}

	public void setInterestedUser(String interestedUser) {
		InterestedUser = interestedUser;
	}

	public String getSallercomments() {
		return sallercomments;
	}

	/**
	 * Same shadowing as setColor, so this is needed here too.
	 */
	public void setSallercomments(String sallercomments) {
		this.sallercomments = sallercomments;
	}

	public String getFeature() {
		return Feature;
	}

	public void setFeature(String feature) {
		Feature = feature;
	}

	public String getAccessories() {
		return Accessories;
	}

	public void setAccessories(String accessories) {
		Accessories = accessories;
	}

	public String getIMAGES() {
		return IMAGES;
	}

	public void setIMAGES(String iMAGES) {
		IMAGES = iMAGES;
	}
	

}
