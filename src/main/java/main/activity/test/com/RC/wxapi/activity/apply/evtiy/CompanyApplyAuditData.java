/*
 * Holds the text of a company's trainee-unit application and can travel in a Bundle or Intent as a
 * Serializable.
 */
package main.activity.test.com.RC.wxapi.activity.apply.evtiy;

import java.io.Serializable;

/**
 * A company's trainee-unit application as sent, with the day it was sent.
 */
public class CompanyApplyAuditData implements Serializable {
	/**
	 * Appears only on the sent application; the submit call in URLInfo takes no date.
	 */
	private String applyDate;
	/**
	 * This field and the ones after it carry the same names as the query keys of
	 * URLInfo.getSubmitCompanyApply.
	 */
	private String emploeeNum;
	private String contact;
	private String fax;
	private String email;
	private String wordAddress;
	private String workContent;
	private String educationStatus;
	private String major;
	private String hireJxcounts;

	public String getApplyDate() {
		return applyDate;
	}

	public String getEmploeeNum() {
		return emploeeNum;
	}

	public String getContact() {
		return contact;
	}

	public String getFax() {
		return fax;
	}

	public String getEmail() {
		return email;
	}

	public String getWordAddress() {
		return wordAddress;
	}

	public String getWorkContent() {
		return workContent;
	}

	public String getEducationStatus() {
		return educationStatus;
	}

	public String getMajor() {
		return major;
	}

	public String getHireJxcounts() {
		return hireJxcounts;
	}
}
