/*
 * Middle layer: CompanyOne.data points here, and company holds the CompanyThree record.
 */
package main.activity.test.com.RC.wxapi.activity.company_data.entiy;

public class CompanyTwo {
	private CompanyThree company;

	public CompanyThree getCompany() {
		return company;
	}

	public void setCompany(CompanyThree company) {
		this.company = company;
	}
	
}
