/*
 * Describes one font: a name, a fileKey, a local path, whether it has been downloaded and an int
 * progress value.
 */
package com.ralvivo.labelprinter.main.bean;

public class FontBean {
    private String name;
    private String fileKey;
    private String path;
    /**
     * download and progress start as false and 0 on a new instance, so a font counts as not
     * downloaded with no progress until a setter changes them.
     */
    private boolean download;
    private int progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
