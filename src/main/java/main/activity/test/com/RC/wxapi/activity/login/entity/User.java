/*
 * Holds the person's profile from the login reply, with read-only getters. Its fields follow the
 * person's-archive block in Constant name by name, except that idcard sits beside Constant.ID. The
 * archive-named fields keep their names as they stand.
 */
package main.activity.test.com.RC.wxapi.activity.login.entity;

/**
 * A person's profile as the login reply sends it (archive fields by their archive names).
 */
public class User {
    private String userid;
    private String idcard;
    private String aac003;
    private String aac004;
    private String birthday;
    private String nation;
    private String relation;
    private String graduate;
    private String education;
    private String degree;
    private String major;
    private String natives;
    /**
     * An int, so it reads 0 when never set. In Constant's terms, 2 marks a party member.
     */
    private int recordStatus;

    public String getUserid() {
        return userid;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getAac003() {
        return aac003;
    }

    public String getAac004() {
        return aac004;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNation() {
        return nation;
    }

    public String getRelation() {
        return relation;
    }

    public String getGraduate() {
        return graduate;
    }

    public String getEducation() {
        return education;
    }

    public String getDegree() {
        return degree;
    }

    public String getMajor() {
        return major;
    }

    public String getNatives() {
        return natives;
    }

    public int getRecordStatus() {
        return recordStatus;
    }
}
