/*
 * A serializable holder that stores one personal car's diary data entirely as strings. It covers
 * the car's ids, make, model and image references, its next service and pollution dates and its
 * renewal date. It also holds the fields of single service, pollution and insurance records, such
 * as dates, service centre, company, agent and comments. Every field has a plain getter and setter
 * with no checks or conversion. The class sets no defaults, so any field never set reads as null.
 */
package com.gartavio.carkhabri.mydiary;

import java.io.Serializable;

public class MyDiaryBean implements Serializable {
	/**
	 * These fields are package-private, so code in this package can read or write them without the
	 * accessors.
	 */
	String RenewalDate;
	String RegistrationNo;
	String ServiceNextDate;
	String PollutionNextDate;
	String UserID;
	String EOP;
	String CarMake;
	String CarModel;
	String MakeId;
	String ModelId;
	String PersonalCarId;
	String CarImageSmall;
	String CarImageMedium;
	/**
	 * The fields from here on are private and can only be reached through their getters and
	 * setters.
	 */
	private String PCPollutionId;
	private String PollutionDate;
	private String PersonalCarInsuranceId;
	private String ServiceDate;
	/**
	 * A free-form string; nothing here limits it to a fixed set of values.
	 */
	private String Type;
	private String PersonalCarServiceeId;
	private String ServiceCenter;
	private String InsuranceDate;
	private String CompanyName;
	private String AgentName;
	private String AgentPhoneNo;
	private String Comments;
	
	/**
	 * The accessor names keep the field's spelling "Servicee", so callers must use that exact
	 * spelling.
	 */
	public String getPersonalCarServiceeId() {
		return PersonalCarServiceeId;
	}
	/**
	 * The parameter is named string, but it is the record id stored in PersonalCarServiceeId.
	 */
	public void setPersonalCarServiceeId(String string) {
		this.PersonalCarServiceeId = string;
	}
	public String getServiceCenter() {
		return ServiceCenter;
	}
	public void setServiceCenter(String serviceCenter) {
		ServiceCenter = serviceCenter;
	}
	public String getAgentName() {
		return AgentName;
	}
	public void setAgentName(String agentName) {
		AgentName = agentName;
	}
	public String getAgentPhoneNo() {
		return AgentPhoneNo;
	}
	public void setAgentPhoneNo(String agentPhoneNo) {
		AgentPhoneNo = agentPhoneNo;
	}
	public String getComments() {
		return Comments;
	}
	public void setComments(String comments) {
		Comments = comments;
	}
	public String getServiceDate() {
		return ServiceDate;
	}
	public void setServiceDate(String serviceDate) {
		ServiceDate = serviceDate;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getPersonalCarInsuranceId() {
		return PersonalCarInsuranceId;
	}
	public void setPersonalCarInsuranceId(String personalCarInsuranceId) {
		PersonalCarInsuranceId = personalCarInsuranceId;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getInsuranceDate() {
		return InsuranceDate;
	}
	public void setInsuranceDate(String insuranceDate) {
		InsuranceDate = insuranceDate;
	}
	public String getPCPollutionId() {
		return PCPollutionId;
	}
	public void setPCPollutionId(String pCPollutionId) {
		PCPollutionId = pCPollutionId;
	}
	public String getPollutionDate() {
		return PollutionDate;
	}
	public void setPollutionDate(String pollutionDate) {
		PollutionDate = pollutionDate;
	}
	public String getCarMake() {
		return CarMake;
	}
	public void setCarMake(String carMake) {
		CarMake = carMake;
	}
	public String getCarModel() {
		return CarModel;
	}
	public void setCarModel(String carModel) {
		CarModel = carModel;
	}
	public String getMakeId() {
		return MakeId;
	}
	public void setMakeId(String makeId) {
		MakeId = makeId;
	}
	public String getModelId() {
		return ModelId;
	}
	public void setModelId(String modelId) {
		ModelId = modelId;
	}
	public String getEOP() {
		return EOP;
	}
	public void setEOP(String eOP) {
		EOP = eOP;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getPersonalCarId() {
		return PersonalCarId;
	}
	public void setPersonalCarId(String personalCarId) {
		PersonalCarId = personalCarId;
	}
	public String getRegistrationNo() {
		return RegistrationNo;
	}
	public void setRegistrationNo(String registrationNo) {
		RegistrationNo = registrationNo;
	}
	public String getServiceNextDate() {
		return ServiceNextDate;
	}
	public void setServiceNextDate(String serviceNextDate) {
		ServiceNextDate = serviceNextDate;
	}
	public String getRenewalDate() {
		return RenewalDate;
	}
	public void setRenewalDate(String renewalDate) {
		RenewalDate = renewalDate;
	}
	public String getPollutionNextDate() {
		return PollutionNextDate;
	}
	public void setPollutionNextDate(String pollutionNextDate) {
		PollutionNextDate = pollutionNextDate;
	}
	/**
	 * Image references are kept only as strings; this class does not load or check them.
	 */
	public String getCarImageSmall() {
		return CarImageSmall;
	}
	public void setCarImageSmall(String carImageSmall) {
		CarImageSmall = carImageSmall;
	}
	public String getCarImageMedium() {
		return CarImageMedium;
	}
	public void setCarImageMedium(String carImageMedium) {
		CarImageMedium = carImageMedium;
	}



	

}
