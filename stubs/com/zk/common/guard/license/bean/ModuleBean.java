/*
 * Stand-in for the platform's licence service, which always refuses: this is the licence
 * description it would answer, but the stand-in never finds one.
 */
package com.zk.common.guard.license.bean;

public class ModuleBean {

	private boolean trial;

	private boolean available;

	private int major;

	private int licenseID;

	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	public boolean licenseAvaiable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getLicenseID() {
		return licenseID;
	}

	public void setLicenseID(int licenseID) {
		this.licenseID = licenseID;
	}
}
