/*
 * Plain holder for one company's details: a user id plus a set of entity fields, each a String
 * with its own getter and setter. No method validates or converts anything. Every field starts as
 * null, and a setter stores whatever it is given, null included.
 */
package main.activity.test.com.RC.wxapi.activity.login.entity;

public class Company {
    /**
     * Kept apart from the entity fields and named differently, so it is read and written only
     * through getUserid and setUserid.
     */
    private String userid;
    private String eNTITYNAME;
    private String eNTITYCODE;
    private String eNTITYADDRESS;
    private String eNTITYEMAIL;
    private String eNTITYCONTACT;
    private String eNTITYPHONE;
    private String eNTITYFAX;
    private String eNTITYINDUSTRY;
    private String eNTITYNATURE;
    private String eNTITYDETAIL;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Each accessor name is built from "get" or "set" plus the field name with its first letter
     * kept lower-case, so a new field needs a matching pair in the same pattern.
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
