package com.gartavio.carkhabri.model;

/**
 * cityName is public because UsedCarFragment reads the field directly.
 */
public class CityListBean
{
	private String cityId;
	public String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
