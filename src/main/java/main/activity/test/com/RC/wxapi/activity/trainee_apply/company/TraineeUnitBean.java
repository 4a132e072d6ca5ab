/*
 * Holds the twelve unit form values and validates each one as it is set. Every setter stores its
 * value and then calls setDataInfo, which shows a long toast with the field's label when the value
 * is null or empty and appends a pass or fail flag. isSettingData later folds those flags into one
 * answer. Because validation happens inside the setters, that answer reflects every setter call
 * made since the last successful check. The Context is kept only for the toasts.
 */
package main.activity.test.com.RC.wxapi.activity.trainee_apply.company;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the unit form values. Each setter stores its value and adds one pass or fail flag to
 * flagList, in the order the setters are called.
 */
public class TraineeUnitBean {

    private String traineeUnit_Name;//单位名称
    private String traineeUnit_BriefIntroduction;// 单位简介
    private String traineeUnit_Nature;// 单位性质
    private String traineeUnit_StaffNumber;// 现有员工人数
    private String traineeUnit_CreditCode;//统一社会信用代码
    private String traineeUnit_Contacts;//联系人
    private String traineeUnit_ContactNumber;//联系电话
    private String traineeUnit_FaxNumber;//传真号
    private String traineeUnit_Mailbox;//邮箱
    private String traineeUnit_WorkPlace;//工作地点
    private String traineeUnit_UnitAddress;//单位地址
    private String traineeUnit_TraineePost;//见习岗位
    /**
     * Grows by one entry per setter call, not per field. Setting the name to empty and then to a
     * value gives [false, true], so isSettingData still returns false.
     */
    List<Boolean> flagList = new ArrayList<>();
    /**
     * Used only as the Context for the toasts in setDataInfo.
     */
    private Context c;

    public TraineeUnitBean(Context context) {
        this.c = context;
    }

    public String getTraineeUnit_Name() {
        return traineeUnit_Name;
    }

    public void setTraineeUnit_Name(String traineeUnit_Name) {
        this.traineeUnit_Name = traineeUnit_Name;
        // The field is assigned before the check, so an empty value is both stored and flagged;
        // both arguments carry the same value.
        setDataInfo(this.traineeUnit_Name, traineeUnit_Name, "单位名称");
    }

    public String getTraineeUnit_BriefIntroduction() {
        return traineeUnit_BriefIntroduction;
    }

    public void setTraineeUnit_BriefIntroduction(String traineeUnit_BriefIntroduction) {
        this.traineeUnit_BriefIntroduction = traineeUnit_BriefIntroduction;
        setDataInfo(this.traineeUnit_BriefIntroduction, traineeUnit_BriefIntroduction, "单位简介");
    }

    public String getTraineeUnit_Nature() {
        return traineeUnit_Nature;
    }

    public void setTraineeUnit_Nature(String traineeUnit_Nature) {
        this.traineeUnit_Nature = traineeUnit_Nature;
        setDataInfo(this.traineeUnit_Nature, traineeUnit_Nature, "单位性质");
    }

    public String getTraineeUnit_StaffNumber() {
        return traineeUnit_StaffNumber;
    }

    public void setTraineeUnit_StaffNumber(String traineeUnit_StaffNumber) {
        this.traineeUnit_StaffNumber = traineeUnit_StaffNumber;
        setDataInfo(this.traineeUnit_StaffNumber, traineeUnit_StaffNumber, "现有员工人数");
    }

    public String getTraineeUnit_CreditCode() {
        return traineeUnit_CreditCode;
    }

    public void setTraineeUnit_CreditCode(String traineeUnit_CreditCode) {
        this.traineeUnit_CreditCode = traineeUnit_CreditCode;
        setDataInfo(this.traineeUnit_CreditCode, traineeUnit_CreditCode, "统一社会信用代码");
    }

    public String getTraineeUnit_Contacts() {
        return traineeUnit_Contacts;
    }

    public void setTraineeUnit_Contacts(String traineeUnit_Contacts) {
        this.traineeUnit_Contacts = traineeUnit_Contacts;
        setDataInfo(this.traineeUnit_Contacts, traineeUnit_Contacts, "联系人");
    }

    public String getTraineeUnit_ContactNumber() {
        return traineeUnit_ContactNumber;
    }

    public void setTraineeUnit_ContactNumber(String traineeUnit_ContactNumber) {
        this.traineeUnit_ContactNumber = traineeUnit_ContactNumber;
        setDataInfo(this.traineeUnit_ContactNumber, traineeUnit_ContactNumber, "联系电话");
    }

    public String getTraineeUnit_FaxNumber() {
        return traineeUnit_FaxNumber;
    }

    public void setTraineeUnit_FaxNumber(String traineeUnit_FaxNumber) {
        this.traineeUnit_FaxNumber = traineeUnit_FaxNumber;
        setDataInfo(this.traineeUnit_FaxNumber, traineeUnit_FaxNumber, "传真号");
    }

    public String getTraineeUnit_Mailbox() {
        return traineeUnit_Mailbox;
    }

    public void setTraineeUnit_Mailbox(String traineeUnit_Mailbox) {
        this.traineeUnit_Mailbox = traineeUnit_Mailbox;
        setDataInfo(this.traineeUnit_Mailbox, traineeUnit_Mailbox, "邮箱");
    }

    public String getTraineeUnit_WorkPlace() {
        return traineeUnit_WorkPlace;
    }

    public void setTraineeUnit_WorkPlace(String traineeUnit_WorkPlace) {
        this.traineeUnit_WorkPlace = traineeUnit_WorkPlace;
        setDataInfo(this.traineeUnit_WorkPlace, traineeUnit_WorkPlace, "工作地点");
    }

    public String getTraineeUnit_UnitAddress() {
        return traineeUnit_UnitAddress;
    }

    public void setTraineeUnit_UnitAddress(String traineeUnit_UnitAddress) {
        this.traineeUnit_UnitAddress = traineeUnit_UnitAddress;
        setDataInfo(this.traineeUnit_UnitAddress, traineeUnit_UnitAddress, "单位地址");
    }

    public String getTraineeUnit_TraineePost() {
        return traineeUnit_TraineePost;
    }

    public void setTraineeUnit_TraineePost(String traineeUnit_TraineePost) {
        this.traineeUnit_TraineePost = traineeUnit_TraineePost;
        setDataInfo(this.traineeUnit_TraineePost, traineeUnit_TraineePost, "见习岗位");
    }

    /**
     * Null fields print as null, which tells an unset field apart from one set to empty.
     */
    @Override
    public String toString() {
        return "TraineeUnitBean{" +
                "traineeUnit_Name='" + traineeUnit_Name + '\'' +
                ", traineeUnit_BriefIntroduction='" + traineeUnit_BriefIntroduction + '\'' +
                ", traineeUnit_Nature='" + traineeUnit_Nature + '\'' +
                ", traineeUnit_StaffNumber='" + traineeUnit_StaffNumber + '\'' +
                ", traineeUnit_CreditCode='" + traineeUnit_CreditCode + '\'' +
                ", traineeUnit_Contacts='" + traineeUnit_Contacts + '\'' +
                ", traineeUnit_ContactNumber='" + traineeUnit_ContactNumber + '\'' +
                ", traineeUnit_FaxNumber='" + traineeUnit_FaxNumber + '\'' +
                ", traineeUnit_Mailbox='" + traineeUnit_Mailbox + '\'' +
                ", traineeUnit_WorkPlace='" + traineeUnit_WorkPlace + '\'' +
                ", traineeUnit_UnitAddress='" + traineeUnit_UnitAddress + '\'' +
                ", traineeUnit_TraineePost='" + traineeUnit_TraineePost + '\'' +
                '}';
    }

    /**
     * Only externalString and etName are read. A string of spaces passes, so callers trim first,
     * as the activity does. Each failure shows its own toast, so three empty fields give three
     * toasts in setter order.
     */
    private void setDataInfo(String thisString, String externalString, String etName) {
        if (externalString == null || "".equals(externalString)) {
            Toast.makeText(c, etName+"不能为空", Toast.LENGTH_LONG).show();
            flagList.add(false);
        } else {
            flagList.add(true);
        }
    }

    /**
     * Returns false when no setter has run, since the loop never sets the flag. Example: [true,
     * true] returns true and empties the list, so an immediate second call returns false; [true,
     * false, true] returns false at index 1 and keeps all three flags.
     */
    public boolean isSettingData() {
        boolean isSetting = false;
        for (int i = 0; i < flagList.size(); i++) {
            if (!flagList.get(i)) {
                // an empty field returns at once; the list is only cleared when all fields are set
                isSetting = false;
                return isSetting;
            } else {
                // A pass only holds until a later false flag is reached, so the result depends on
                // every entry, not just the last one.
                isSetting = true;
            }
        }
        flagList.clear();
        return isSetting;
    }
}
