package main.activity.test.com.RC.wxapi.activity.pay.entity;

/**
 * One paid period: months paid for, the day paid, how and how much.
 */
public class PayRecordData {
	private String beginDate;
	private String endDate;
	private String payDate;
	private String payType;
	private String pay;

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getPayDate() {
		return payDate;
	}

	public String getPayType() {
		return payType;
	}

	public String getPay() {
		return pay;
	}
}
