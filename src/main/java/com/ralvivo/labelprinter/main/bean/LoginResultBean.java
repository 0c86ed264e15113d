/*
 * Reply to a login: on top of BaseBean's code and msg, data carries the user name, a token and a
 * role name as strings.
 */
package com.ralvivo.labelprinter.main.bean;

public class LoginResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userName;
        /**
         * token is only stored and returned here; nothing in this class checks or changes it.
         */
        private String token;
        private String roleName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

    }
}
