/*
 * Serializable settings for a running serial number on a label: a prefix, a suffix stored in
 * profix, a starting value kept as a String, and an increase count, linked to another record
 * through ivId. The full constructor and the accessors mirror the fields one to one. copy() gives
 * Item.copyOne an independent instance to hold.
 */
package com.lanmelor.templet.core;

public class Serial implements java.io.Serializable {

    /** 主键Id */
    private Long id;
    /** 关联IvId*/
    public Long ivId;
    /** 前缀 */
    public String prefix;
    /** 后缀*/
    public String profix;
    /** 起始值*/
    public String start;
    /** 多少标签递增*/
    public int increase;


    /**
     * Stores every argument unchanged and does no checks, so a null start or prefix, or a zero or
     * negative increase, is kept as given.
     */
    public Serial(Long id, Long ivId, String prefix, String profix, String start, int increase) {
        this.id = id;
        this.ivId = ivId;
        this.prefix = prefix;
        this.profix = profix;
        this.start = start;
        this.increase = increase;
    }

    /**
     * Leaves increase at 0 and every reference field null until assigned.
     */
    public Serial() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIvId() {
        return this.ivId;
    }

    public void setIvId(Long ivId) {
        this.ivId = ivId;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getProfix() {
        return this.profix;
    }

    public void setProfix(String profix) {
        this.profix = profix;
    }

    public String getStart() {
        return this.start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getIncrease() {
        return this.increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    /**
     * Duplicates everything except the primary id, which stays null, while ivId is kept. The copy
     * therefore still points at the same linked record but is not tied to the original's own row.
     */
    public Serial copy(){
        Serial serial = new Serial();
        serial.increase = increase;
        serial.ivId = ivId;
        serial.start = start;
        serial.prefix = prefix;
        serial.profix = profix;
        return serial;
    }

    @Override
    public String toString() {
        return "Serial{" +
                "id=" + id +
                ", ivId=" + ivId +
                ", prefix='" + prefix + '\'' +
                ", profix='" + profix + '\'' +
                ", start='" + start + '\'' +
                ", increase=" + increase +
                '}';
    }
}
