/*
 * Carries only the day the person's application was sent, as text.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy;

/**
 * 个人申请信息
 */
public class ApplyPersionData {
	private String applyDate; // 申请日期

	public String getApplyDate() {
		return applyDate;
	}
}
