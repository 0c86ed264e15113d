/*
 * Payload of EN13ResultBean: the labels list of UploadTempletBean, which stays null until it is
 * set.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class EN13ResultData {
    private List<UploadTempletBean> labels;

    public List<UploadTempletBean> getLabels() {
        return labels;
    }

    public void setLabels(List<UploadTempletBean> labels) {
        this.labels = labels;
    }

}
