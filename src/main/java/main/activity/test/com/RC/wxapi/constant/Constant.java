package main.activity.test.com.RC.wxapi.constant;

/**
 * Shared static state that the screens read and write: the session restored or made at login,
 * the register flow's progress, the apply and pay states, and the network flag.
 */
public class Constant {

    /** The app's own version, sent to the version check. */
    public static final String VERSION = "1.0";
    /** WeChat app id for payments. */
    public static final String WX_APPID = "wx0000000000000000";

    /** Set by WifiRceiver on connectivity changes. */
    public static boolean wifiFlag = true;

    // Session
    public static boolean isLogin;
    /** 1 company, 2 person. */
    public static int isLoginType;
    public static String Token;
    public static String userid;
    public static String LoginPhone;
    /** 1 company data complete, 2 not yet. */
    public static int isCompanyDataPerfect;

    // Person's archive
    public static String ID;
    public static String aac003;
    public static String aac004;
    public static String birthday;
    public static String nation;
    public static String relation;
    public static String graduate;
    public static String education;
    public static String degree;
    public static String major;
    public static String natives;
    /** 2 party member. */
    public static int recordStatus;

    // Company data
    public static String CompanyName;
    public static String CompanyIndustry;
    public static String CompanyNature;
    public static String CompanyFunction;
    public static int companyIndustry_ItemPosition = -1;
    public static int companyNature_ItemPosition = -1;
    /** true: the picker shows industries, false: natures. */
    public static boolean isIndustryOrNature;
    public static String eNTITYNAME;
    public static String eNTITYCODE;
    public static String eNTITYDETAIL;
    public static String eNTITYADDRESS;
    public static String eNTITYPHONE;
    public static String eNTITYINDUSTRY;
    public static String eNTITYNATURE;
    public static String eNTITYCONTACT;
    public static String eNTITYFAX;
    public static String eNTITYEMAIL;

    // Register flow: 1 person, 2 company, 3 forgotten password, 4 change phone
    public static int isReisterType;
    public static int flagFragment;
    public static int flagCode;
    public static String UUID;
    /** The picture code typed in step one. */
    public static String code;
    public static String registerPhone;
    public static String ShortMessageCode;

    // Apply and pay states
    public static int PersionApplyState;
    public static String PersionApplyDate;
    public static int isStateRefresh;
    public static int PayApplyState;
    public static int dfStatus;
    public static int grStatus;
    public static int qyStatus;
}
