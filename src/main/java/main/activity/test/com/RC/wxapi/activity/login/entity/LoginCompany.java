/*
 * Login result for a company account: it extends BaseEntity and adds a CompanyData payload, a
 * recordStatus string and two Integer flags. The flags are boxed, so they read as null until set
 * rather than defaulting to zero.
 */
package main.activity.test.com.RC.wxapi.activity.login.entity;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

public class LoginCompany extends BaseEntity {
    /**
     * The payload object; it stays null until setData is called.
     */
    private CompanyData data;

    private String recordStatus;
    private Integer type;
    private Integer iswanshan;

    public CompanyData getData() {
        return data;
    }

    public void setData(CompanyData data) {
        this.data = data;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIswanshan() {
        return iswanshan;
    }

    public void setIswanshan(Integer iswanshan) {
        this.iswanshan = iswanshan;
    }
}
