/*
 * Reply to a file upload: beside BaseBean's code and msg, data holds fileUploadResponseList, and
 * each FileUploadResponseListBean entry pairs a fileKey string with a url string.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class FilesUploadResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<FileUploadResponseListBean> fileUploadResponseList;

        public List<FileUploadResponseListBean> getFileUploadResponseList() {
            return fileUploadResponseList;
        }

        public void setFileUploadResponseList(List<FileUploadResponseListBean> fileUploadResponseList) {
            this.fileUploadResponseList = fileUploadResponseList;
        }

        /**
         * The nesting follows the reply layout: data, then fileUploadResponseList, then each
         * entry's fileKey and url; both strings are null on an entry until set.
         */
        public static class FileUploadResponseListBean {
            private String fileKey;
            private String url;

            public String getFileKey() {
                return fileKey;
            }

            public void setFileKey(String fileKey) {
                this.fileKey = fileKey;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }
}
