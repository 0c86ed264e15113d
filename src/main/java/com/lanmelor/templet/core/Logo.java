/*
 * Serializable holder for a logo's name, a network path and a flag choosing between network and
 * non-network sources, with a database id. copy() produces a detached duplicate for editing. The
 * constructors and getters/setters let the same object be filled field by field or all at once.
 */
package com.lanmelor.templet.core;

public class Logo implements java.io.Serializable {

    private Long id;// 主键

    public String name;// 名称

    public String networkPath;

    public boolean fromNet;// 是否以网络图片的形式

    /**
     * Copies name, networkPath and fromNet but not id, so the duplicate has a null id and does not
     * refer to the original's stored row.
     */
    public Logo copy(){
        Logo currentLogo = new Logo();
        currentLogo.name = name;
        currentLogo.networkPath = networkPath;
        currentLogo.fromNet = fromNet;
        return currentLogo;
    }

    public Logo(Long id, String name, String networkPath, boolean fromNet) {
        this.id = id;
        this.name = name;
        this.networkPath = networkPath;
        this.fromNet = fromNet;
    }

    public Logo() {
    }

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetworkPath() {
		return this.networkPath;
	}

	public void setNetworkPath(String networkPath) {
		this.networkPath = networkPath;
	}

	public boolean getFromNet() {
		return this.fromNet;
	}

	public void setFromNet(boolean fromNet) {
		this.fromNet = fromNet;
	}

	@Override
	public String toString() {
		return "Logo{" +
				"id=" + id +
				", name='" + name + '\'' +
				", networkPath='" + networkPath + '\'' +
				", fromNet=" + fromNet +
				'}';
	}
}
