/*
 * Builds each server call as a GET URL by appending a path and query pairs to the base. Every
 * value goes through enc unless a method's comment says the caller has already encoded it. The
 * ints for type and page pass through String.valueOf and need no encoding. The base has no '/'
 * added, so it must end with one.
 */
package main.activity.test.com.RC.wxapi.constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The server's calls, all GET. The base URL is a setting (system property rc.server.url). Values
 * the callers have already URL-encoded are passed on as they are, the rest are encoded here.
 */
public class URLInfo {

    /**
     * This is read once when the class loads. Since the field is a non-final static, assigning it
     * later changes every URL built after that.
     */
    public static String URL = System.getProperty("rc.server.url", "http://localhost:8080/");

    /**
     * A null value becomes an empty string, so the key is still sent, as "key=".
     */
    private static String enc(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Form-encodes the value, so enc("a b&c") gives "a+b%26c". Otherwise a '&' or '=' in
            // the text would split it into extra parameters.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /** path?k1=v1&k2=v2..., the values given already encoded */
    private static String url(String path, String... pairs) {
        // Plain concatenation: the path is appended right after the base.
        StringBuilder sb = new StringBuilder(URL).append(path);
        // pairs go key, value, key, value. An odd count throws ArrayIndexOutOfBoundsException at
        // pairs[i + 1] for the last key. With no pairs the loop never runs, so no '?' is added.
        for (int i = 0; i < pairs.length; i += 2) {
            // The first pair opens the query with '?' and each later pair adds '&'. For example,
            // url("x", "a", "1", "b", "2") gives the base followed by "x?a=1&b=2".
            sb.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        return sb.toString();
    }

    /** 登录 */
    public static String getLoginInfo(String phone, String password) {
        return url("login", "phone", enc(phone), "password", enc(password));
    }

    /** 图形验证码(PNG) */
    public static String getPatterningCodeInfo(String uuid) {
        return url("code/image", "uuid", enc(uuid));
    }

    /** 发送短信验证码，先校验图形验证码 */
    public static String getShortMessageInfo(String phototext, String uuid, String phone) {
        return url("code/sms", "image", enc(phototext), "uuid", enc(uuid), "phone", enc(phone));
    }

    /** 校验短信验证码 */
    public static String getIsPhoneCodeInfo(String code, String phone, String image) {
        return url("code/check", "code", enc(code), "phone", enc(phone), "image", enc(image));
    }

    /** 个人注册 */
    public static String getRgisterPersonInfo(String phone, String password, String idcard) {
        return url("register/person", "phone", enc(phone), "password", enc(password), "idcard", enc(idcard));
    }

    /** 企业注册 */
    public static String getRegisterEnterpriseInfo(String phone, String password, String code) {
        return url("register/company", "phone", enc(phone), "password", enc(password), "code", enc(code));
    }

    /** 找回密码 */
    public static String getForgetPasswordInfo(String phone, String code, String password) {
        return url("password/reset", "phone", enc(phone), "code", enc(code), "password", enc(password));
    }

    /** 修改密码 */
    public static String getModifyPassword(String userid, String oldPassword, String newPassword, String token) {
        return url("password/change", "userid", enc(userid), "old", enc(oldPassword), "new", enc(newPassword),
                "token", enc(token));
    }

    /** 校验登录密码(修改手机号前) */
    public static String getCheckPasswor(String phone, String password) {
        return url("password/check", "phone", enc(phone), "password", enc(password));
    }

    /** 修改手机号 */
    public static String getModifyPhone(String userid, String phone, String code, String token) {
        return url("phone/change", "userid", enc(userid), "phone", enc(phone), "code", enc(code), "token", enc(token));
    }

    /** 保存企业资料; name, code, detail, address, phone are encoded by the caller */
    public static String getCompanyRegister(String userid, String name, String code, String detail, String address,
                                            String phone, String industry, String nature, String token) {
        // name, code, detail, address and phone are inserted raw. Callers must encode them exactly
        // once: raw text could break the query, and encoding it twice would send %25 sequences.
        return url("company/save", "userid", enc(userid), "name", name, "code", code, "detail", detail,
                "address", address, "phone", phone, "industry", enc(industry), "nature", enc(nature), "token", enc(token));
    }

    /** 企业资料 */
    public static String getCompanyInfo(String userid, String token) {
        return url("company/info", "userid", enc(userid), "token", enc(token));
    }

    /** 见习申请状态(type 1企业 2个人) */
    public static String getPersionApplyState(String userid, int type, String token) {
        return url("apply/state", "userid", enc(userid), "type", String.valueOf(type), "token", enc(token));
    }

    /** 个人申请见习 */
    public static String getAlppyInfo(String userid, String token) {
        return url("apply/person", "userid", enc(userid), "token", enc(token));
    }

    /** 个人取消申请 */
    public static String getCancelApply(String userid, String token) {
        return url("apply/person/cancel", "userid", enc(userid), "token", enc(token));
    }

    /** 企业申请见习单位; all text but the two counts is encoded by the caller */
    public static String getSubmitCompanyApply(String name, String emploeeNum, String contact, String fax,
                                               String email, String wordAddress, String workContent,
                                               String educationStatus, String major, String hireJxcounts,
                                               String token, String userid) {
        // All text except emploeeNum and hireJxcounts, and the token and userid, is inserted as
        // given, so callers must encode it beforehand.
        return url("apply/company", "name", name, "emploeeNum", enc(emploeeNum), "contact", contact, "fax", fax,
                "email", email, "wordAddress", wordAddress, "workContent", workContent,
                "educationStatus", educationStatus, "major", major, "hireJxcounts", enc(hireJxcounts),
                "token", enc(token), "userid", enc(userid));
    }

    /** 企业取消申请 */
    public static String getCancleCompanyApply(String userid, String token) {
        return url("apply/company/cancel", "userid", enc(userid), "token", enc(token));
    }

    /** 见习信息(type 1企业: 见习人列表, 2个人: 见习单位) */
    public static String getTraineePersionInfo(String userid, int type, String token) {
        return url("trainee/info", "userid", enc(userid), "type", String.valueOf(type), "token", enc(token));
    }

    /** 文档列表 */
    public static String getFileList() {
        // Takes no parameters, so the URL is just the base plus the path.
        return url("document/list");
    }

    /** 文档详情 */
    public static String getDocumentDetails(String id) {
        return url("document/detail", "id", enc(id));
    }

    /** 党费申请状态 */
    public static String getPayApplyState(String userid, String token) {
        return url("dues/state", "userid", enc(userid), "token", enc(token));
    }

    /** 党费申请, date = yyyyMM 缴至 */
    public static String getPayApply(String userid, String date, String token) {
        return url("dues/apply", "userid", enc(userid), "date", enc(date), "token", enc(token));
    }

    /** 微信预支付订单, date = yyyyMM, code = 随机串 */
    public static String getPayPrepaymentId(String userid, String date, Float pay, String code) {
        // The Float becomes text through String.valueOf, so 20.5f is sent as "20.5". This call
        // carries the member id and nonce but no token.
        return url("dues/prepay", "userid", enc(userid), "date", enc(date), "pay", enc(String.valueOf(pay)),
                "nonce", enc(code));
    }

    /** 缴费记录(分页) */
    public static String getPayRecord(String userid, int page, int pageSize, String token) {
        // Page and page size are decimal digits and go in unencoded.
        return url("dues/records", "userid", enc(userid), "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize), "token", enc(token));
    }

    /** 版本检查 */
    public static String getVersionUpdate(String version, String userid, String token) {
        return url("version", "version", enc(version), "userid", enc(userid), "token", enc(token));
    }

    /** 红点状态 */
    public static String getRedDotState(String userid, String token) {
        return url("reddot", "userid", enc(userid), "token", enc(token));
    }

    /** 清除红点 */
    public static String changeRedDotState(String userid, int type, String token) {
        return url("reddot/clear", "userid", enc(userid), "type", String.valueOf(type), "token", enc(token));
    }
}
