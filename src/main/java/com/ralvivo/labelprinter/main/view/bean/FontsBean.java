package com.ralvivo.labelprinter.main.view.bean;

import io.realm.RealmObject;

/**
 * A downloaded font, kept in Realm: name, file path and the system language it was listed for.
 */
public class FontsBean extends RealmObject {

    private String name;
    private String path;
    private String language;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
