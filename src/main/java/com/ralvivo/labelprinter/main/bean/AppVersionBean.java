/*
 * Plain holder for one app entry in a version list reply: a version string, a name and a path,
 * each read and written through its own getter and setter.
 */
package com.ralvivo.labelprinter.main.bean;

public class AppVersionBean {
    private String version;
    private String name;
    private String path;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
