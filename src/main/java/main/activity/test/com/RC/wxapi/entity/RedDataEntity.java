/*
 * Holds three Integer status flags that Gson fills from the data object of a RedEntity reply, and
 * that MainFragment_Two copies into static Constant fields. Because they are boxed, a flag absent
 * from the JSON stays null rather than becoming zero.
 */
package main.activity.test.com.RC.wxapi.entity;

 public  class RedDataEntity {
         private Integer dfStatus;
         private Integer grStatus;
        private Integer qyStatus;

         public Integer getDfStatus() {
                return dfStatus;
            }

         public void setDfStatus(Integer dfStatus) {
                this.dfStatus = dfStatus;
            }

         public Integer getGrStatus() {
                return grStatus;
            }

         public void setGrStatus(Integer grStatus) {
                this.grStatus = grStatus;
            }

         public Integer getQyStatus() {
                return qyStatus;
            }

         public void setQyStatus(Integer qyStatus) {
                this.qyStatus = qyStatus;
            }
    }
