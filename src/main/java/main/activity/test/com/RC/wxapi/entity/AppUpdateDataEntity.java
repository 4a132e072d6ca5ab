package main.activity.test.com.RC.wxapi.entity;

/**
 * Version check data: update is 1 when a newer version exists, url is relative to URLInfo.URL.
 */
public class AppUpdateDataEntity {
    private int update;
    private String modify;
    private String url;

    public int getUpdate() {
        return update;
    }

    public String getModify() {
        return modify;
    }

    public String getUrl() {
        return url;
    }
}
