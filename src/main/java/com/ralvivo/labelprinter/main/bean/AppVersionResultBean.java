/*
 * Reply shape for the app version list: beside the code and msg inherited from BaseBean, data
 * wraps the apps list of AppVersionBean entries.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class AppVersionResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<AppVersionBean> apps;

        public List<AppVersionBean> getApps() {
            return apps;
        }

        public void setApps(List<AppVersionBean> apps) {
            this.apps = apps;
        }

    }
}
