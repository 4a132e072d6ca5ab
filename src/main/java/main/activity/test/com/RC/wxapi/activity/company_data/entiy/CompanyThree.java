/*
 * Flat holder for one company record's ten string attributes, reached through
 * CompanyOne.data.company. It has no logic beyond plain getters and setters.
 */
package main.activity.test.com.RC.wxapi.activity.company_data.entiy;

public class CompanyThree {

	/**
	 * Every field starts null and is stored exactly as given; no setter validates, trims or
	 * converts its value.
	 */
	private String eNTITYADDRESS;
	private String eNTITYCODE;
	private String eNTITYCONTACT;
	private String eNTITYDETAIL;
	private String eNTITYEMAIL;
	private String eNTITYFAX;
	/**
	 * Held as a plain string; nothing here ties it to the codes or labels in Data.
	 */
	private String eNTITYINDUSTRY;
	private String eNTITYNAME;
	private String eNTITYNATURE;
	private String eNTITYPHONE;

	/**
	 * Accessor names keep the field's lowercase first letter after get/set, as in
	 * geteNTITYADDRESS, so callers and any name-based mapping must use that exact spelling.
	 */
	public String geteNTITYADDRESS() {
		return eNTITYADDRESS;
	}

	public void seteNTITYADDRESS(String eNTITYADDRESS) {
		this.eNTITYADDRESS = eNTITYADDRESS;
	}

	public String geteNTITYCODE() {
		return eNTITYCODE;
	}

	public void seteNTITYCODE(String eNTITYCODE) {
		this.eNTITYCODE = eNTITYCODE;
	}

	public String geteNTITYCONTACT() {
		return eNTITYCONTACT;
	}

	public void seteNTITYCONTACT(String eNTITYCONTACT) {
		this.eNTITYCONTACT = eNTITYCONTACT;
	}

	public String geteNTITYDETAIL() {
		return eNTITYDETAIL;
	}

	public void seteNTITYDETAIL(String eNTITYDETAIL) {
		this.eNTITYDETAIL = eNTITYDETAIL;
	}

	public String geteNTITYEMAIL() {
		return eNTITYEMAIL;
	}

	public void seteNTITYEMAIL(String eNTITYEMAIL) {
		this.eNTITYEMAIL = eNTITYEMAIL;
	}

	public String geteNTITYFAX() {
		return eNTITYFAX;
	}

	public void seteNTITYFAX(String eNTITYFAX) {
		this.eNTITYFAX = eNTITYFAX;
	}

	public String geteNTITYINDUSTRY() {
		return eNTITYINDUSTRY;
	}

	public void seteNTITYINDUSTRY(String eNTITYINDUSTRY) {
		this.eNTITYINDUSTRY = eNTITYINDUSTRY;
	}

	public String geteNTITYNAME() {
		return eNTITYNAME;
	}

	public void seteNTITYNAME(String eNTITYNAME) {
		this.eNTITYNAME = eNTITYNAME;
	}

	public String geteNTITYNATURE() {
		return eNTITYNATURE;
	}

	public void seteNTITYNATURE(String eNTITYNATURE) {
		this.eNTITYNATURE = eNTITYNATURE;
	}

	public String geteNTITYPHONE() {
		return eNTITYPHONE;
	}

	public void seteNTITYPHONE(String eNTITYPHONE) {
		this.eNTITYPHONE = eNTITYPHONE;
	}

}
