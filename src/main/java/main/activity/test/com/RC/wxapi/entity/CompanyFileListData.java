package main.activity.test.com.RC.wxapi.entity;

/**
 * One document in the list: its id opens the details.
 */
public class CompanyFileListData {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
