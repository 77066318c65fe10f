/*
 * Carries the name of a job's work location, read back through getAddressName.
 */
package com.lormerex.hunting.company.bean;

/** 工作地点 */
public class AddressDto {
	private String addressName;

	public String getAddressName() {
		return addressName;
	}
}
