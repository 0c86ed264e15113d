/*
 * Gathers the static codes the template editor shares: margins, sort orders, text and barcode-text
 * placement, save modes, barcode kinds, table offsets, text directions and rotations, paper kinds,
 * item types, line and shape styles, font flags, folder names, and device and platform name
 * strings. Nothing is instantiated; callers compare stored fields such as Item.type or
 * shape.lineType against these values. Every field is final except MARGIN and DEFAULTFONTTYPE,
 * which any code may reassign.
 */
package com.lanmelor.templet;

public class Constant {
    //margin是两个item之间的间距，所有item是MARGIN
    public static int MARGIN = 50;


    //MARGINLEFT是编辑区域到FrameView的左边界距离
    public static final int MARGINTOP = 50;
    public static final int MARGINLEFT_VER = 50;
    public static final int MARGINLEFT_ORI = 50;


    //MARGINRIGHT是编辑区域到FrameView的右边界距离
    public static final int MARGINRIGHT = 20;


    public static final int PADDING = 40;
    //排序方式
    public static final int SORT_LEFT = 0;
    public static final int SORT_RIGHT = 1;
    public static final int SORT_VER = 2;
    public static final int SORT_HOR = 3;


    //文字布局
    public static final int TEXT_LOCATION_LEFT = 0;
    public static final int TEXT_LOCATION_CENTER = 1;
    public static final int TEXT_LOCATION_RIGHT = 2;


    //组内每个item 在id所属的viewgroup文字的上下左右哪个位置显示
    public static final int TOP_LOCATION = 1;
    public static final int BOTTOM_LOCATION = 2;

    //保存方式
    public static final int SAVE_NORMAL = 0;
    public static final int SAVE_PRINT = 1;
    public static final int SAVE_PREVIEW = 2;
    public static final int SAVE_REEDIT = 3;
    public static final int SAVE_SHARE = 4;
    public static final int SAVE_NEW = 5;
    public static final int SAVE_NEW_TEMP = 6;

    //条码类型
    public static final int CODABAR = 0x0;
    public static final int CODE_39 = 0x1;
    public static final int CODE_93 = 0x2;
    public static final int CODE_128 = 0x3;
    public static final int EAN_8 = 0x4;
    public static final int EAN_13 = 0x5;
    public static final int ITF = 0x6;
    /**
     * CODE_QR is 20, well apart from the one-dimensional kinds numbered 0 to 6, so among these
     * codes a value above ITF marks the two-dimensional one.
     */
    public static final int CODE_QR = 20;

    //条码字体位置
    public static final int NO_TEXT = 0x0;

    //表格的偏移量
    public static final int TRANSLATE_LEFT = 0;
    public static final int TRANSLATE_RIGHT = 1;
    public static final int TRANSLATE_TOP = 2;
    public static final int TRANSLATE_BOTTOM = 3;

    //表格
    public final static int WBFX_SHANG = 0;//文本方向 上
    public final static int WBFX_XIA = 1;
    public final static int WBFX_ZUO = 2;
    public final static int WBFX_YOU = 3;

    /**
     * Rotation codes count quarter turns, not degrees: the angle is the code times 90, so XZJD_180
     * is 2 and XZJD_270 is 3.
     */
    public final static int XZJD_0 = 0;  //旋转角度
    public final static int XZJD_90 = 1;
    public final static int XZJD_180 = 2;
    public final static int XZJD_270 = 3;

    //纸张类型
    public final static int ZZ_TYPE_LIANXU = 0;
    public final static int ZZ_TYPE_CHUANKONG = 1;
    public final static int ZZ_TYPE_JIANXI = 2;
    public final static int ZZ_TYPE_HEIBIAO = 3;

    //item type
    public final static int TYPE_ONE_BARCODE = 1; //一维码
    public final static int TYPE_TWO_BARCODE = 2; //二维码
    public final static int TYPE_FRAME = 10;//边框
    /**
     * Item type codes are not in declaration order and no TYPE_ constant takes 3: text is 0, the
     * barcodes 1 and 2, table 4, up to picture at 11.
     */
    public final static int TYPE_TEXT = 0;//文本
    public final static int TYPE_TABLE = 4;//表格
    public final static int TYPE_PIC = 11;//图片
    public final static int TYPE_SHAPE = 5;//图形
    public final static int TYPE_LINE = 6;   //线条
    public final static int TYPE_LOGO = 7;//Logo
    public final static int TYPE_TIME = 8;//时间
    public final static int TYPE_SERIAL = 9 ; //序列号
    /**
     * TYPE_ALL lies outside 0 to 11, so it never equals a single item's type.
     */
    public final static int TYPE_ALL = 100;
    //线条
    public final static int LINE_H = 0;
    /**
     * LineItemView draws horizontally only for LINE_H and vertically for any other value, LINE_S
     * included.
     */
    public final static int LINE_S = 1;

    //线型
    public final static int LINE_SOLID = 0;
    /**
     * LineItemView gives LINE_DOTTED a dash pattern and clears the path effect for every other
     * value.
     */
    public final static int LINE_DOTTED = 1;
    //图形类型
    public final static int SHAPE_Y = 0;
    public final static int SHAPE_TY = 1;
    public final static int SHAPE_CF = 2;
    public final static int SHAPE_CFY = 3;
    public final static int SHAPE_SJ = 4;
    public final static int SHAPE_WJX = 5;
    /**
     * Not final and not set in this class, so it reads 0 until some code assigns it.
     */
    public static int DEFAULTFONTTYPE;
    public static final String IAMGE_PATH ="/iamges";
    public static final String TEMP_PATH ="/temp";

    public static final int FONT_CENTER = 0x0001;
    public static final int FONT_LEFT = 0x0000;
    public static final int FONT_RIGHT = 0x0002;
    /**
     * Bold, italic and underline each fill their own hex digit above the alignment digit, so one
     * alignment can be OR-ed with any of them and each read back by masking.
     */
    public static final int FONT_B = 0x00F0;
    public static final int FONT_I = 0x00F00;
    public static final int FONT_U = 0x0F000;
    public static final int FONT_DEFAULT = 0x00000F;

    /**
     * Device model strings; FrameItemView compares the template's device name against the same
     * strings as E100 and E200 to make a border fill the whole frame.
     */
    public static final String YP30 = "YP30";
    public static final String YP10 = "YP10";
    public static final String E210 = "E210";

    public static final String LT100H = "LT100H";

    public static final String DM1 = "DM1";

    public static final String GGAT50EW = "GG-AT 50EW";

    public static final String E50W = "GG-AT 50EW";
    public static final String YP11 = "YP11";
    public static final String E200 = "E200";
    public static final String E100 = "E100a";
    public static final String GG950W = "GG-950W";
    public static final String YP1 = "YP-1";
    public static final String GG951W = "EQ11";
    public static final String YP20 = "YP-20";
    public static final String ANDROID = "android";
    public static final String IOS = "ios";
    public static final String YP100 = "YP-100";
    public static final String YP10S = "YP10S";
    public static final String YP80 = "YP-80";
}
