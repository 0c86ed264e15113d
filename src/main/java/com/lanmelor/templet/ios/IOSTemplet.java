package com.lanmelor.templet.ios;

/**
 * ios对应安卓的模板
 */
public class IOSTemplet {
}
