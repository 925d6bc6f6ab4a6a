/*
 * Holds one car service record as public String fields, with a getter and a setter for each field
 * that read or write it directly, with no checks or conversion.
 */
package com.gartavio.carkhabri.mydiary;

public class AddServiceBean
{

	/**
	 * These names match the keys AddServiceActivity posts for car id, center, agent, phone and
	 * both dates; IsActive, IsDelete, AddDate and ModifyDate have no counterpart in that request.
	 */
	public String PersonalCarId;
	public String PersonalCarServiceeId;
	public String ServiceCenter;
	public String AgentName;
	public String AgentPhoneNo;
	/**
	 * Dates are kept as text in whatever format the caller supplies; nothing here parses them.
	 */
	public String ServiceDate;
	public String ServiceNextDate;
	public String IsActive;
	public String IsDelete;
	public String AddDate;
	public String ModifyDate;


	public String getPersonalCarId() {
		return PersonalCarId;
	}

	public void setPersonalCarId(String personalCarId) {
		PersonalCarId = personalCarId;
	}

	public String getPersonalCarServiceeId() {
		return PersonalCarServiceeId;
	}

	public void setPersonalCarServiceeId(String personalCarServiceeId) {
		PersonalCarServiceeId = personalCarServiceeId;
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

	public String getServiceDate() {
		return ServiceDate;
	}

	public void setServiceDate(String serviceDate) {
		ServiceDate = serviceDate;
	}

	public String getServiceNextDate() {
		return ServiceNextDate;
	}

	public void setServiceNextDate(String serviceNextDate) {
		ServiceNextDate = serviceNextDate;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(String isDelete) {
		IsDelete = isDelete;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getModifyDate() {
		return ModifyDate;
	}

	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}
}
