package main.activity.test.com.RC.wxapi.activity.pay.entity;

import java.io.Serializable;

/**
 * A party-dues application: the period (yyyy-MM), the day it was sent and the amount.
 */
public class PayApplyData implements Serializable {
	private String beginDate;
	private String endDate;
	private String applyDate;
	private Float pay;

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public Float getPay() {
		return pay;
	}
}
