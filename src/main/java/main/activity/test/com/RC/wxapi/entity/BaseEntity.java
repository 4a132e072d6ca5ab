package main.activity.test.com.RC.wxapi.entity;

/**
 * Every server reply carries status and message; Gson fills them by name.
 */
public class BaseEntity {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
