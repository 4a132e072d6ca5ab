package main.activity.test.com.RC.wxapi.activity.login.entity;

/**
 * Company login payload: the token and the company.
 */
public class CompanyData {
    private String token;
    private Company company;

    public String getToken() {
        return token;
    }

    public Company getCompany() {
        return company;
    }
}
