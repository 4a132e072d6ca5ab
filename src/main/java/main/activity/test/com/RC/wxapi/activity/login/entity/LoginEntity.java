/*
 * Login result for a user account, shaped like LoginCompany but carrying a UserData payload. Its
 * recordStatus is a String and its type and iswanshan are boxed Integers, so unset values come
 * back as null.
 */
package main.activity.test.com.RC.wxapi.activity.login.entity;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

public class LoginEntity extends BaseEntity {

    /**
     * The payload object; it stays null until setData is called.
     */
    private UserData data;
    private String recordStatus;
    private Integer type;
    private Integer iswanshan;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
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
