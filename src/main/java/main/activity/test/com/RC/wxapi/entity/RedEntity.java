/*
 * Pairs BaseEntity's status and message with a RedDataEntity under the field data.
 */
package main.activity.test.com.RC.wxapi.entity;

public class RedEntity extends BaseEntity {
    private RedDataEntity data;

    public RedDataEntity getData() {
        return data;
    }

    public void setData(RedDataEntity data) {
        this.data = data;
    }
}
