/*
 * Holds an AppUpdateDataEntity under the field data, next to whatever BaseEntity declares.
 */
package main.activity.test.com.RC.wxapi.entity;

public class AppUpdateEntity extends BaseEntity{
    private AppUpdateDataEntity data;

    public AppUpdateDataEntity getData() {
        return data;
    }

    public void setData(AppUpdateDataEntity data) {
        this.data = data;
    }
}
