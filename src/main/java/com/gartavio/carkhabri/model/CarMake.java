/*
 * Serializable record of a car make's id, name and image. Each is a String that stays null until
 * set and is returned as stored.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarMake implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String CarId,CarName,CarImage;

	public String getCarId() {
		return CarId;
	}

	public void setCarId(String carId) {
		CarId = carId;
	}

	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	public String getCarImage() {
		return CarImage;
	}

	public void setCarImage(String carImage) {
		CarImage = carImage;
	}
}
