package main.activity.test.com.RC.wxapi.activity.login.entity;

/**
 * Person login payload: the token and the user.
 */
public class UserData {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
