/*
 * Holds a date/time item's two format patterns and its raw Calendar field numbers, plus a row id.
 * The fields are public and mirrored by getters and setters. Nothing here checks ranges; a
 * consumer such as a lenient Calendar decides how out-of-range values read. copy gives a duplicate
 * without the id.
 */
package com.lanmelor.templet.core;

import java.io.Serializable;

/**
 * Entity mapped to table "ITIME": a date/time item. dateFormat and timeFormat are SimpleDateFormat patterns ("" hides that part); month is 0-based as in Calendar.
 */
public class ITime implements Serializable {

    private Long id;
    public String dateFormat;
    public String timeFormat;
    /**
     * Full year, not an offset.
     */
    public int year;
    /**
     * Example: 11 is December. Passing 12 to a lenient Calendar rolls over to January of the next
     * year.
     */
    public int month;
    public int day;
    /**
     * TimeItemView fills this from HOUR_OF_DAY, so it is on a 24-hour scale (0-23).
     */
    public int hour;
    public int minute;
    /**
     * Defaults to 0 on a new instance.
     */
    public int second;

    /**
     * Arguments follow column order: id, the two patterns, then year down to second.
     */
    public ITime(Long id, String dateFormat, String timeFormat, int year, int month, int day, int hour, int minute, int second) {
        this.id = id;
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public ITime() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return this.timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return this.second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /** Copies everything except id. */
    public ITime copy() {
        // Sharing the pattern strings is enough, since String is immutable. id stays null.
        ITime time = new ITime();
        time.dateFormat = dateFormat;
        time.timeFormat = timeFormat;
        time.year = year;
        time.month = month;
        time.day = day;
        time.hour = hour;
        time.minute = minute;
        time.second = second;
        return time;
    }

    @Override
    public String toString() {
        // Prints every column, including id, which is null on a copy.
        return "ITime{" +
                "id=" + id +
                ", dateFormat='" + dateFormat + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
