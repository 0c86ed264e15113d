/*
 * Reply envelope whose data is an EN13ResultData holding a list of UploadTempletBean labels.
 */
package com.ralvivo.labelprinter.main.bean;

public class EN13ResultBean extends BaseBean {
    private EN13ResultData data;

    public EN13ResultData getData() {
        return data;
    }

    public void setData(EN13ResultData data) {
        this.data = data;
    }

}
