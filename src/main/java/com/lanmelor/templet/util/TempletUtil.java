/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lanmelor.templet.util;

public class TempletUtil {

}
