package com.ralvivo.labelprinter.main.view.bean;

import io.realm.RealmObject;

/**
 * An Excel file the user opened, kept in Realm: name, size text and path.
 */
public class FileBean extends RealmObject {

    private String fileName;
    private String fileSize;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
