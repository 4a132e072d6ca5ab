/*
 * Outer layer of the company nesting: data holds a CompanyTwo, whose company holds the record
 * fields.
 */
package main.activity.test.com.RC.wxapi.activity.company_data.entiy;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

public class CompanyOne extends BaseEntity{

	private CompanyTwo data;

	public CompanyTwo getData() {
		return data;
	}

	public void setData(CompanyTwo data) {
		this.data = data;
	}
	
}
