/*
 * Mutable holder for one label template's layout, paper and print settings, together with its
 * category and owner details. All fields are read and written through plain getters and setters
 * that store values as given, with no checks. Unset int fields read as 0, while userId is a boxed
 * Long and the object and String fields read as null until set. toString prints every field except
 * id and labelEnglish, so two beans that differ only in those two fields print alike.
 */
package com.ralvivo.labelprinter.main.bean;

public class UploadTempletBean {

    /**
     * Primitive, so a bean whose setId was never called reports 0 rather than a missing id.
     */
    private int id;// 模板id
    private String labelName;// 标签名称
    private String deviceType;// 设备型号
    /**
     * Width and length are whole ints stored exactly as passed; nothing here converts units or
     * checks the range.
     */
    private int labelWidth;// 宽
    private int labelLength;// 长
    private String paperType;// 纸张类型
    /**
     * Stored as any int; nothing here limits it to a range such as 0 to 359.
     */
    private int rotationAngle;// 打印旋转角度
    /**
     * Held as a single String; the bean neither decodes nor checks its content.
     */
    private String picture;// 图片数据
    private int categoryId;// 标签种类
    private String categoryName;// 标签类型名称
    /**
     * The setter keeps the same reference it is given, so changes made through the caller's object
     * show up here too.
     */
    private CableLabel cableLabel;// 电缆标签
    /**
     * Boxed Long, so unlike the int fields it can be null when no owner is set.
     */
    private Long userId;// 用户id
    private String userName;// 用户名
    private String paperDirection;// 纸张方向
    private String tailDirection;// 拖尾方向
    private String en13;
    /**
     * Primitive int, so it reads as 0 when no tail length was set.
     */
    private int tailLength;// 拖尾长度
    private String value;
    private String softwareType;// 软件类型
    private String telephone;// 用户手机号
    private String edit;
    private String labelEnglish;// 标签名称英文


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelLength() {
        return labelLength;
    }

    public void setLabelLength(int labelLength) {
        this.labelLength = labelLength;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public CableLabel getCableLabel() {
        return cableLabel;
    }

    public void setCableLabel(CableLabel cableLabel) {
        this.cableLabel = cableLabel;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Accepts null, and getUserId then returns it as is; unboxing that value into a long would
     * throw NullPointerException.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPaperDirection() {
        return paperDirection;
    }

    public void setPaperDirection(String paperDirection) {
        this.paperDirection = paperDirection;
    }

    public String getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(String tailDirection) {
        this.tailDirection = tailDirection;
    }

    public String getEn13() {
        return en13;
    }

    public void setEn13(String en13) {
        this.en13 = en13;
    }

    public int getTailLength() {
        return tailLength;
    }

    public void setTailLength(int tailLength) {
        this.tailLength = tailLength;
    }

    public String getLabelEnglish() {
        return labelEnglish;
    }

    public void setLabelEnglish(String labelEnglish) {
        this.labelEnglish = labelEnglish;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so null fields appear as the word null and cableLabel is
        // rendered by its own toString. picture is included in full, so a large value makes a long
        // string.
        return "UploadTempletBean{" +
                "labelName='" + labelName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", labelWidth=" + labelWidth +
                ", labelLength=" + labelLength +
                ", paperType='" + paperType + '\'' +
                ", rotationAngle=" + rotationAngle +
                ", picture='" + picture + '\'' +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", cableLabel=" + cableLabel +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", paperDirection='" + paperDirection + '\'' +
                ", tailDirection='" + tailDirection + '\'' +
                ", en13='" + en13 + '\'' +
                ", tailLength=" + tailLength +
                ", value='" + value + '\'' +
                ", softwareType='" + softwareType + '\'' +
                ", telephone='" + telephone + '\'' +
                ", edit='" + edit + '\'' +
                '}';
    }

}
