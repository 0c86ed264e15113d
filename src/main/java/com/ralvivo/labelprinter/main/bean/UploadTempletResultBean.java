/*
 * Adds nothing to BaseBean, so a reply of this type exposes only code and msg.
 */
package com.ralvivo.labelprinter.main.bean;

public class UploadTempletResultBean extends BaseBean {

}
