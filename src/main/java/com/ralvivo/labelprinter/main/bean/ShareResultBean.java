/*
 * Reply whose data is one ShareBean, beside the code and msg inherited from BaseBean.
 */
package com.ralvivo.labelprinter.main.bean;

public class ShareResultBean extends BaseBean {
    private ShareBean data;

    public ShareBean getData() {
        return data;
    }

    public void setData(ShareBean data) {
        this.data = data;
    }

}
