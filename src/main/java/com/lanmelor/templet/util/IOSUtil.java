/*
 * Converts a list of iOS template items into an Android Templet. The printer-setting item supplies
 * the label metadata and the scale factors mx and my, which map iOS editor coordinates onto a
 * preview frame sized from the screen width. The labels item then turns the first label group into
 * ItemDB entries, one per label, and each part of a label is filled by its own converter. Tables
 * are parsed from nested JSON, merged, then laid out row by row. The static GScreenW is shared
 * state that is refreshed on each conversion, and small lookup methods map iOS codes to Android
 * values.
 */
package com.lanmelor.templet.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmelor.templet.core.Barcode;
import com.lanmelor.templet.core.ITime;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.Logo;
import com.lanmelor.templet.core.Serial;
import com.lanmelor.templet.core.Shape;
import com.lanmelor.templet.core.TableDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.core.Text;
import com.lanmelor.templet.ios.IOSBarcodeOne;
import com.lanmelor.templet.ios.IOSBarcodeTwo;
import com.lanmelor.templet.ios.IOSImage;
import com.lanmelor.templet.ios.IOSItem;
import com.lanmelor.templet.ios.IOSLabel;
import com.lanmelor.templet.ios.IOSPrintSet;
import com.lanmelor.templet.ios.IOSSerial;
import com.lanmelor.templet.ios.IOSShape;
import com.lanmelor.templet.ios.IOSTable;
import com.lanmelor.templet.ios.IOSTableItem;
import com.lanmelor.templet.ios.IOSText;
import com.lanmelor.templet.ios.IOSTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IOSUtil {
    /**
     * Screen width in pixels, shared by every caller; it holds 1080 until initFScreew runs, and
     * frameWidth reads it.
     */
    public static float GScreenW = 1080;

    /**
     * Reads the current display width in pixels into GScreenW; covertToAndroidTemplet calls it
     * first so the frame size follows the real screen.
     */
    public static void initFScreew(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        GScreenW = outMetrics.widthPixels;
    }
    
    /**
     * 模板预览宽度
     * 
     * @return
     */
    public static float frameWidth() {
        // Subtracts a fixed 70-pixel margin, e.g. 1080 gives 1010.
        return GScreenW - 20 - 50;
    }
                               
    /**
     * 模板预览高度
     * 
     * @return
     */
    public static float frameHeight(float frameWidth, float labelWidth, float labelHeight) {
        // Keeps the label's aspect ratio, e.g. frame width 1010 with a 50 by 30 label gives 606;
        // this is float division, so a zero label width gives infinity rather than an exception.
        return (frameWidth / labelWidth) * labelHeight;
    }
    
    /**
     * IOSItem转换为Templet对象
     * 
     * @param iosItemList
     * @return
     */
    public static Templet covertToAndroidTemplet(Activity context, List<IOSItem> iosItemList) {
        // Runs before the input check, so even an empty call refreshes GScreenW.
        initFScreew(context);
        // Null or empty input returns null, not an empty Templet.
        if (iosItemList == null || iosItemList.size() <= 0) {
            return null;
        }

        Templet templet = new Templet();
        IOSPrintSet printSet = null;
        // mx and my stay 0 until a printer-setting item is seen, so labels that come earlier get
        // every position and size multiplied by 0.
        float my = 0;
        float mx = 0;
        // Each item is handled by at most one branch, in priority order: preview, then printer
        // setting, then labels.
        for (IOSItem iosItem : iosItemList) {
            if (iosItem.preview != null) {
                templet.setNetworkPicPath(iosItem.preview);
            } else if (iosItem.printerSetting != null) {
                // Kept so that image labels in a later item can look up their network paths.
                printSet = iosItem.printerSetting;

                templet.setLabelName(iosItem.printerSetting.labelName);// 纸张名称
                templet.setDeviceName(convertToDeviceName(iosItem.printerSetting.deviceType) + "");
                // Stored sizes are made positive here, but frameHeight below receives the raw
                // signed values.
                templet.setLabelHeight(Math.abs(iosItem.printerSetting.labelHeight));
                templet.setLabelWidth(Math.abs(iosItem.printerSetting.labelWidth));

                templet.setPaperType(iosItem.printerSetting.paperType);// 纸张类型
                templet.setTailDiretion(iosItem.printerSetting.tailDirection);// 拖尾方向
                templet.setTailLength(iosItem.printerSetting.tailLength); // 拖尾尺寸

                templet.setBackgroundUrl(iosItem.printerSetting.backgroundImageURL);//底部背景图地址
                templet.setOnBackgroud(iosItem.printerSetting.enableBackGroundColor); // 是否开启底色
                templet.setLineLabel(iosItem.printerSetting.cableLabel);
                templet.setDirection(iosItem.printerSetting.rotationAngle);
                templet.setColorValue(convertToColorValue(iosItem.printerSetting.backGroundColor));// 底色

                // Worked example: frameW 1010 and editViewWidth 505 give mx 2; a 50 by 30 label
                // gives frameH 606, and editViewHeight 303 gives my 2.
                float frameW = frameWidth();
                float frameH = frameHeight(frameW, iosItem.printerSetting.labelWidth,
                        iosItem.printerSetting.labelHeight);
                mx = frameW / iosItem.printerSetting.editViewWidth;
                my = frameH / iosItem.printerSetting.editViewHeight;
            } else if (iosItem.labels != null && iosItem.labels.size() > 0) {
                List<ItemDB> itemDBs = convertToItemDBList(iosItem.labels, printSet, mx, my);
                if (itemDBs != null && itemDBs.size() > 0) {
                    // A later labels item replaces the list from an earlier one, but an empty
                    // result keeps the previous list.
                    templet.itemList = itemDBs;
                }
            }
        }
        return templet;
    }

    /**
     * iOS底部颜色转Android
     * 
     * @param backGroundColor
     */
    private static int convertToColorValue(String backGroundColor) {
        // Null gives -1, the same value as an unrecognised color.
        if (backGroundColor == null) {
            return -1;
        }
        // Upper-casing makes the hex match ignore case, so "ffda44" gives 0; the text must be
        // exactly six hex digits, and "#FFDA44" gives -1.
        backGroundColor = backGroundColor.toUpperCase();
        return "FFDA44".equals(backGroundColor) ? 0 : "007DFF".equals(backGroundColor) ? 1
                : "00B642".equals(backGroundColor) ? 2 : "E8E8E8".equals(backGroundColor) ? 3
                        : "FF0000".equals(backGroundColor) ? 4 : "9100C9".equals(backGroundColor) ? 5
                                : "00FF00".equals(backGroundColor) ? 6 : -1;
    }

    private static List<ItemDB> convertToItemDBList(List<List<IOSLabel>> labels, IOSPrintSet printSet, float mx,
            float my) {
        // Only the first group in labels is converted; the counter is raised before the emptiness
        // check, so a null or empty first group yields an empty list even if later groups have
        // labels.
        List<ItemDB> itemList = new CopyOnWriteArrayList<>();
        int labelCount = 0;
        for (List<IOSLabel> labelList : labels) {
            // 只处理第一组标签
            if (labelCount != 0) {
                continue;
            }
            labelCount++;
            if (labelList == null || labelList.size() <= 0) {
                continue;
            }

            for (IOSLabel label : labelList) {
                // Each label yields one ItemDB, which is added even if none of its parts is set.
                // If a label has several parts, the converters run in this order and later ones
                // overwrite shared fields such as type, left and top.
                ItemDB itemDB = new ItemDB();
                // Text is converted for viewType 1, the type iOS gives text (IOSText).
                if (label.text != null && label.text.viewType == 1) {
                    convetToItemDBText(itemDB, label.text, mx, my);
                }
                if (label.barCode != null) {
                    converToOneCode(itemDB, label.barCode, mx, my);
                }
                if (label.QRCode != null) {
                    convertToTwoCode(itemDB, label.QRCode, mx, my);
                }
                if (label.textLiushui != null) {
                    convertToItemDBSerial(itemDB, label.textLiushui, mx, my);
                }
                if (label.textTime != null) {
                    convertToItemDBTime(itemDB, label.textTime, mx, my);
                }
                if (label.shape != null) {
                    convertToItemDBShape(itemDB, label.shape, mx, my);
                }

                if (label.image != null) {
                    // printSet is still null here if the labels came before the printer setting,
                    // or has no imagesURL; the image then falls back to its own imageURL.
                    convertToItemLOGOAndPICAndFrame(itemDB, printSet, label.image, mx, my);
                }
                // Checked last, so a table overrides anything set before it on the same ItemDB.
                if (label.girdView != null) {
                    convertToItemDBTable(itemDB, label.girdView, mx, my);
                }
                itemList.add(itemDB);
            }
        }
        return itemList;
    }

    /**
     * 转换文本Item
     * 
     * @param itemDB
     * @param iosText
     */
    private static void convetToItemDBText(ItemDB itemDB, IOSText iosText, float mx, float my) {
        // Positions and sizes are scaled by mx horizontally and by my vertically.
        Text text = new Text();
        itemDB.type = 0;
        itemDB.left = iosText.x * mx;
        itemDB.top = iosText.y * my;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(iosText.angle);
        itemDB.content = iosText.lbText;
        itemDB.width = iosText.width * mx;
        itemDB.height = iosText.height * my;
        // The extra data is stored as JSON only when the list is non-empty; otherwise itemDB.datas
        // keeps its default.
        if (iosText.datas != null && iosText.datas.size() > 0) {
            Gson gson = new Gson();
            itemDB.datas = gson.toJson(iosText.datas);
        }

        // Font size is scaled by mx and truncated, e.g. 15 with mx 2 gives 30 and 7.5 gives 7.
        text.size = (int) (iosText.lbFontSize * mx);
        if (iosText.fontURL != null && !"".equals(iosText.fontURL)) {
            String fontURL = iosText.fontURL;
            // 取字体地址最后一段（含"/"）
            text.fontType = fontURL.substring(fontURL.lastIndexOf("/"));
        } else {
            text.fontType = null;
        }
        text.spacing = iosText.lbColumSpace;
        // Row spacing code 0 maps to 1, code 1 to 1.5, and any other code to 2.
        text.hang = iosText.lbRowSpace == 0 ? 1 : iosText.lbRowSpace == 1 ? 1.5f : 2;
        text.sort = iosText.lbAlignment;
        text.B = iosText.lbIsHeigWeight;
        text.I = iosText.lbIsQinxie;
        text.U = iosText.lbIsLine;
        text.location = 0;
        // Text color is always black, whatever color the iOS side uses.
        text.color = Color.BLACK;
        itemDB.text = text;
    }

    /**
     * 解析表格
     * 
     * @param itemDB
     * @param iosTable
     */
    private static void convertToItemDBTable(ItemDB itemDB, IOSTable iosTable, float mx, float my) {
        // The width and height set here are replaced by updateTableItemWH with the summed cell
        // sizes.
        itemDB.type = 4;
        itemDB.left = iosTable.x * mx;
        itemDB.top = iosTable.y * my;
        itemDB.width = iosTable.width * mx;
        itemDB.height = iosTable.height * my;
        itemDB.scale = 1;

        // A single Text is shared by all cells; convertToItemDBTableItem overwrites it for each
        // cell, so the last cell's style is the one kept.
        Text text_table = new Text();
        text_table.color = Color.BLACK;

        TableDB table = new TableDB();
        table.cloum = iosTable.columns;
        table.row = iosTable.rows;
        table.single = iosTable.sigleSelect;
        table.strokeWidth = 3;

        // The order matters: merge grouping needs the row and column read by the parse, and layout
        // needs the flat row-major list.
        List<TableItem> tableItems = convertToTableItem(text_table, iosTable.arrayGirdInfo, mx, my);
        // 更新合并信息
        updateTableItemMerge(tableItems);
        // 更新数据和宽度
        tableItems = updateTableItemWH(itemDB, tableItems, table.row, table.cloum);

        table.tableItems = tableItems;
        itemDB.text = text_table;
        itemDB.table = table;
    }

    /**
     * 更新合并
     * 
     * @param tableItems
     */
    private static void updateTableItemMerge(List<TableItem> tableItems) {
        if (tableItems == null || tableItems.size() <= 0) {
            return;
        }
        // Merge groups are numbered from 0 in list order. A merged cell whose mergeId is still -1
        // starts a group covering its row and column span.
        int mergeId = 0;
        for (TableItem tableItem : tableItems) {
            if (tableItem.isMerge && tableItem.mergeId == -1) {// 还没更新合并Id的
                int startRow = tableItem.row;
                // Example: a cell at row 1, column 2 with rowNum 2 and colNum 2 covers rows 1 to 2
                // and columns 2 to 3.
                int endRow = tableItem.row + tableItem.rowNum - 1;

                int startCol = tableItem.col;
                int endCol = tableItem.col + tableItem.colNum - 1;

                for (TableItem item_table : tableItems) {
                    int i_row = item_table.row;
                    int i_col = item_table.col;
                    // The starting cell is inside its own range, so it gets the group id too; a
                    // cell already in an earlier group is reassigned if a later range also covers
                    // it.
                    if (i_row >= startRow && i_row <= endRow && i_col >= startCol && i_col <= endCol) {
                        item_table.isMerge = true;
                        item_table.mergeId = mergeId;
                        // The covering cell's content is copied into every cell of the range, but
                        // only when it is non-null.
                        if (tableItem.content != null) {// 拷贝父节点内容
                            item_table.content = tableItem.content;
                        }
                    }
                }
                mergeId++;
            }
        }
    }

    /**
     * 解析表格单元格JSON
     * 
     * @param text_table
     * @param json
     */
    private static List<TableItem> convertToTableItem(Text text_table, String json, float mx, float my) {
        // A null json gives an empty list.
        List<TableItem> tableItemList = new CopyOnWriteArrayList<TableItem>();
        if (json == null) {
            return tableItemList;
        }
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed JSON, and it is not caught here.
        List<List<IOSTableItem>> iosTableItems2 = gson.fromJson(json, new TypeToken<List<List<IOSTableItem>>>() {
        }.getType());
        if (iosTableItems2 == null || iosTableItems2.size() <= 0) {
            return tableItemList;
        }
        TableItem tableItem = null;
        // Rows are flattened in order into one list, skipping null or empty rows and null cells;
        // updateTableItemWH relies on this row-major order.
        for (List<IOSTableItem> iosTableItems1 : iosTableItems2) {
            if (iosTableItems1 == null || iosTableItems1.size() <= 0) {
                continue;
            }
            for (IOSTableItem iosTableItem : iosTableItems1) {
                if (iosTableItem == null) {
                    continue;
                }
                tableItem = convertToItemDBTableItem(text_table, iosTableItem, mx, my);
                tableItemList.add(tableItem);
            }
        }
        return tableItemList;
    }
    
    /**
     * 更新表格Item数据和宽度
     * 
     * @param itemDB
     * @param tableItems
     * @param row
     * @param cloum
     * @return
     */
    private static List<TableItem> updateTableItemWH(ItemDB itemDB, List<TableItem> tableItems, int row, int cloum) {
        // Needs at least row × cloum items in row-major order; fewer makes get throw
        // IndexOutOfBoundsException, and any extra items are dropped from the result.
        List<TableItem> newTableItems = new CopyOnWriteArrayList<>();
        if (tableItems == null || tableItems.size() <= 0) {
            return newTableItems;
        }

        int maxRight = 0;
        int maxBottom = 0;
        TableItem item = null;
        int left = 0;
        int top = 0;

        int index = 0;
        // Cells are placed left to right from the running left, and each row starts below the
        // previous one by the height of that row's last cell. Example: widths 100 and 80 with
        // height 40 give rights 100 and 180, and the next row starts at top 40.
        for (int i = 1; i <= row; i++) {
            left = 0; // 每一行left置0
            for (int j = 1; j <= cloum; j++) {

                item = tableItems.get(index);
                // 设置上下左右的位置
                item.top = (top);
                item.left = (left);
                item.right = (item.width + left);
                item.bottom = (item.height + top);

                // Logs the placement of every cell.
                TLog.e("updateTableItemWH",
                        item.top + "  ===========  " + item.left + "   " + item.right + "   " + item.bottom + "  "
                                + item.width);
                if (item.right > maxRight) {
                    maxRight = item.right;
                }
                if (item.bottom > maxBottom) {
                    maxBottom = item.bottom;
                }
                newTableItems.add(item);
                left = item.width + left;
                index++;
            }
            top = item.height + top;
        }
        // The table item is sized to the largest right and bottom, e.g. 180 wide in the example
        // above.
        itemDB.width = maxRight;
        itemDB.height = maxBottom;
        return newTableItems;
    }

    /**
     * 解析表格Item
     * 
     * @param text_table
     * @param iosTableItem
     * @param mx
     * @param my
     * @return
     */
    private static TableItem convertToItemDBTableItem(Text text_table, IOSTableItem iosTableItem, float mx, float my) {
        // Overwrites the shared table Text on every call.
        text_table.size = (int) (iosTableItem.lbFontSize * mx);
        // The default-font name maps to null, and any other name is passed through unchanged.
        text_table.fontType = "默认字体".equals(iosTableItem.fontName) ? null : iosTableItem.fontName;
        text_table.spacing = iosTableItem.lbColumSpace;
        text_table.hang = iosTableItem.lbRowSpace == 0 ? 1 : iosTableItem.lbRowSpace == 1 ? 1.5f : 2;
        text_table.sort = iosTableItem.lbAlignment;
        text_table.B = iosTableItem.lbIsHeigWeight;
        text_table.I = iosTableItem.lbIsQinxie;
        text_table.U = iosTableItem.lbIsLine;
        text_table.location = 0;
        text_table.color = Color.BLACK;

        TableItem tableItem = new TableItem();
        tableItem.content = iosTableItem.content;
        // Cell sizes are scaled and then truncated to int.
        tableItem.width = (int) (iosTableItem.originWidth * mx);
        tableItem.height = (int) (iosTableItem.originHeight * my);
        tableItem.row = iosTableItem.row;
        tableItem.col = iosTableItem.colum;
        tableItem.isMerge = iosTableItem.isMerger;
        
        // Span counts are copied only for merged cells; other cells keep TableItem's defaults.
        if (tableItem.isMerge) {
            tableItem.colNum = iosTableItem.crossColum;
            tableItem.rowNum = iosTableItem.crossRow;
        }
        return tableItem;
    }

    /**
     * 获取设备类型
     * 
     * @param deviceType
     * @return
     */
    private static String convertToDeviceName(int deviceType) {
        // Codes 0, 1, 2, 3 and 5 have their own names; 4 and any other code fall back to the same
        // name as 1.
        return deviceType == 0 ? "YP-1" : deviceType == 1 ? "YP-20"
                : deviceType == 2 ? "YP-80"
                        : deviceType == 3 ? "E100a"
                                : deviceType == 5 ? "E200" : "YP-20";
    }

    private static ItemDB convertToItemDB(IOSLabel label) {

        return null;
    }

    /**
     * 转换图形Item
     * 
     * @param itemDB
     * @param iosShape
     */
    private static void convertToItemDBShape(ItemDB itemDB, IOSShape iosShape, float mx, float my) {
        // Positions are set before type, which depends on drawStyle.
        itemDB.left = iosShape.x * mx;
        itemDB.top = iosShape.y * my;
        itemDB.width = iosShape.width * mx;
        itemDB.height = iosShape.height * my;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(iosShape.angle);

        Shape shape = new Shape();
        shape.lineType = iosShape.lineType;
        // Line width is scaled by mx only.
        shape.lineWidth = iosShape.lineWidth * mx;
        // drawStyle below 7, including negative values, gives type 5 with a mapped shape; 7 gives
        // type 6 with shape 0, and anything above 7 gives type 6 with shape 1.
        if (iosShape.drawStyle < 7) {
            itemDB.type = 5;
            shape.shape = convertToItemDBShapeType(iosShape.drawStyle);
        } else {
            itemDB.type = 6;
            shape.shape = iosShape.drawStyle == 7 ? 0 : 1;
        }
        itemDB.shape = shape;
    }

    /**
     * iOS图片、Logo转ItemDB数据
     * 
     * @param itemDB
     * @param printSet
     * @param image
     */
    private static void convertToItemLOGOAndPICAndFrame(ItemDB itemDB, IOSPrintSet printSet, IOSImage image, float mx,
            float my) {

        // viewType 1 gives 7, 8 gives 10, 6 gives 11; any other viewType keeps whatever type the
        // ItemDB already had, either its default or one set by an earlier converter.
        itemDB.type = image.viewType == 1 ? 7
                : image.viewType == 8 ? 10
                        : image.viewType == 6 ? 11 : itemDB.type;

        itemDB.left = image.x * mx;
        itemDB.top = image.y * my;
        itemDB.width = image.width * mx;
        itemDB.height = image.height * my;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(image.angle);

        Logo logo = new Logo();
        // With a printer setting that has imagesURL, the map entry keyed by viewTag gives the
        // network path, and the last matching map wins; name is not set in this branch.
        if (printSet != null && printSet.imagesURL != null) {
            for (Map<String, String> map : printSet.imagesURL) {
                String urlPath = map.get(image.viewTag);
                if (urlPath != null) {
                    logo.networkPath = urlPath;
                }
            }
        } else {
            logo.name = image.imageURL;
        }
        // viewType 8 always gets the image's own URL as its name, in either branch.
        if (image.viewType == 8) {
            logo.name = image.imageURL;
        }
        itemDB.logo = logo;
    }
    
    /**
     * 转换时间Item
     * 
     * @param itemDB
     * @param iosTime
     */
    private static void convertToItemDBTime(ItemDB itemDB, IOSTime iosTime, float mx, float my) {
        // Height is not set here, so it keeps the ItemDB's existing value.
        Text text = new Text();
        itemDB.type = 8;
        itemDB.left = iosTime.x * mx;
        itemDB.top = iosTime.y * my;
        itemDB.width = iosTime.width * mx;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(iosTime.angle);
        itemDB.content = iosTime.lbText;

        text.size = (int) (iosTime.lbFontSize * mx);
        text.spacing = iosTime.lbColumSpace;
        text.fontType = "默认字体".equals(iosTime.fontName) ? null : iosTime.fontName;
        text.spacing = iosTime.lbColumSpace;
        text.hang = iosTime.lbRowSpace == 0 ? 1 : iosTime.lbRowSpace == 1 ? 1.5f : 2;
        text.sort = iosTime.lbAlignment;
        text.B = iosTime.lbIsHeigWeight;
        text.I = iosTime.lbIsQinxie;
        text.U = iosTime.lbIsLine;
        text.location = 0;
        text.color = Color.BLACK;
        itemDB.text = text;

        ITime time = new ITime();
        // Format codes become SimpleDateFormat patterns, which convertToDateAndTime uses to parse
        // the stored date and time strings.
        time.dateFormat = covertToDateFormat(iosTime.dataFormat);
        time.timeFormat = convertToTimeFormat(iosTime.TimeFormat);
        String timeFormat = convertToTimeFormat(iosTime.TimeFormat);
        convertToDateAndTime(time, time.dateFormat, timeFormat, iosTime.dataStr, iosTime.timeStr);
        itemDB.time = time;
    }

    /**
     * Parses and calendar reads use the same default time zone, so the fields match the input
     * text. The month is kept zero-based as in Calendar, as the editor reads it. If the date
     * fails to parse, the time is not parsed either and all fields keep their previous values;
     * the exception is only printed. A time pattern without seconds yields second 0.
     */
    private static void convertToDateAndTime(ITime time, String dateFormat, String timeFormat, String dateStr,
            String timeStr) {
        // Fields missing from a pattern take their epoch defaults, e.g. "MM-dd" parsing "03-15"
        // sets year 1970, month 2 and day 15.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        SimpleDateFormat sdf_time = new SimpleDateFormat(timeFormat);
        Date date;
        try {
            date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            time.year = calendar.get(Calendar.YEAR);
            time.month = calendar.get(Calendar.MONTH);
            time.day = calendar.get(Calendar.DAY_OF_MONTH);

            Date date_time = sdf_time.parse(timeStr);
            calendar = Calendar.getInstance();
            calendar.setTime(date_time);
            time.hour = calendar.get(Calendar.HOUR_OF_DAY);
            time.minute = calendar.get(Calendar.MINUTE);
            time.second = calendar.get(Calendar.SECOND);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 1 to 7 map to 0 to 6; any other code gives 3, the same as code 4.
     */
    private static int convertToItemDBCodeType(int barcodeFormat) {
        return barcodeFormat == 1 ? 0
                : barcodeFormat == 2 ? 1
                        : barcodeFormat == 3 ? 2
                                : barcodeFormat == 4 ? 3
                                        : barcodeFormat == 5 ? 4
                                                : barcodeFormat == 6 ? 5
                                                        : barcodeFormat == 7 ? 6
                                                                : 3;
    }

    /**
     * 转换二维码
     * 
     * @param itemDB
     * @param twoCode
     */
    private static void convertToTwoCode(ItemDB itemDB, IOSBarcodeTwo twoCode, float mx, float my) {
        // The 2D code always uses code type 20 and a fixed text size of 30, which is not scaled.
        Barcode barCode = new Barcode();
        itemDB.type = 2;
        itemDB.left = twoCode.x * mx;
        itemDB.top = twoCode.y * my;
        itemDB.width = twoCode.width * mx;
        itemDB.height = twoCode.height * my;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(twoCode.angle);
        itemDB.content = twoCode.lbText;
        if (twoCode.datas != null && twoCode.datas.size() > 0) {
            Gson gson = new Gson();
            itemDB.datas = gson.toJson(twoCode.datas);
        }
        Text text2 = new Text();
        text2.size = 30;
        text2.color = Color.BLACK;
        text2.sort = 0;
        text2.location = 0;
        text2.spacing = 1;
        barCode.codeType = 20;
        barCode.textLocation = 0;

        itemDB.text = text2;
        itemDB.barcode = barCode;
    }

    /**
     * 转换一维码
     * 
     * @param itemDB
     * @param barCode
     */
    private static void converToOneCode(ItemDB itemDB, IOSBarcodeOne barCode, float mx, float my) {
        Barcode barc = new Barcode();
        itemDB.type = 1;
        itemDB.left = barCode.x * mx;
        itemDB.top = barCode.y * my;
        itemDB.width = barCode.width * mx;
        itemDB.height = barCode.height * my;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(barCode.angle);
        itemDB.content = barCode.lbText;
        if (barCode.datas != null && barCode.datas.size() > 0) {
            Gson gson = new Gson();
            itemDB.datas = gson.toJson(barCode.datas);
        }
        Text text2 = new Text();
        // The caption size is fixed at 40 and is not scaled, unlike text items.
        text2.size = 40;
        text2.color = Color.BLACK;
        text2.sort = 0;
        text2.location = 0;
        text2.spacing = 1;

        barc.codeType = convertToItemDBCodeType(barCode.barcodeFormat);
        barc.textLocation = convertToItemDBTextLocation(barCode.textPosition);
        itemDB.text = text2;
        itemDB.barcode = barc;
    }

    /**
     * 转换流水号Item
     * 
     * @param itemDB
     * @param iosSerial
     */
    private static void convertToItemDBSerial(ItemDB itemDB, IOSSerial iosSerial, float mx, float my) {
        Text text = new Text();
        // Height is not set here, so it keeps the ItemDB's existing value.
        itemDB.type = 9;
        itemDB.left = iosSerial.x * mx;
        itemDB.top = iosSerial.y * my;
        itemDB.width = iosSerial.width * mx;
        itemDB.scale = 1;
        itemDB.rotate = convertToRotate(iosSerial.angle);
        itemDB.content = iosSerial.lbText;

        text.size = (int) (iosSerial.lbFontSize * mx);
        text.fontType = "默认字体".equals(iosSerial.fontName) ? null : iosSerial.fontName;
        text.spacing = iosSerial.lbColumSpace;
        text.hang = iosSerial.lbRowSpace == 0 ? 1 : iosSerial.lbRowSpace == 1 ? 1.5f : 2;
        text.sort = iosSerial.lbAlignment;
        text.B = iosSerial.lbIsHeigWeight;
        text.I = iosSerial.lbIsQinxie;
        text.U = iosSerial.lbIsLine;
        text.location = 0;
        text.color = Color.BLACK;
        itemDB.text = text;

        Serial serial = new Serial();
        serial.prefix = iosSerial.str_prex;
        serial.profix = iosSerial.str_suffix;
        // The start number is stored as its decimal string.
        serial.start = iosSerial.number_start + "";
        serial.increase = iosSerial.number_margin;
        itemDB.serial = serial;
    }

    private static int convertToRotate(int angle) {
        // Code 0 gives 90, -1 or 1 gives 0, 2 gives 270, and any other code gives 180.
        return angle == 0 ? 90 : (angle == -1 || angle == 1) ? 0 : angle == 2 ? 270 : 180;
    }

    private static int convertToItemDBTextLocation(int textLocation) {
        // Codes 0, 1 and 2 pass through unchanged; any other code gives 0.
        return textLocation == 0 ? 0 : textLocation == 2 ? 2
                : textLocation == 1 ? 1 : 0;
    }

    private static int convertToItemDBShapeType(int shapeType) {
        // Codes 0 and 1 pass through, 2 gives 3, 4 gives 2, 5 gives 4 and 6 gives 5; code 3 and
        // any other code give 2, the same as 4.
        return shapeType == 0 ? 0
                : shapeType == 1 ? 1
                        : shapeType == 4 ? 2
                                : shapeType == 2 ? 3
                                        : shapeType == 5 ? 4
                                                : shapeType == 6 ? 5 : 2;
    }

    private static String convertToTimeFormat(int format) {
        // HH is the 24-hour clock and hh the 12-hour one; unknown codes give "HH:mm", the same as
        // code 1.
        return format == 0 ? "HH:mm:ss"
                : format == 1 ? "HH:mm"
                        : format == 2 ? "hh:mm:ss"
                                : format == 3 ? "hh:mm" : "HH:mm";
    }

    /**
     * IOS 日期格式转换为Android日期格式
     * 
     * @param format
     * @return
     */
    private static String covertToDateFormat(int format) {
        // Codes 0 to 7 select a pattern; any other code falls back to the pattern for code 0.
        return format == 0 ? "yyyy年MM月dd日"
                : format == 1 ? "yyyy年MM月"
                        : format == 2 ? "MM月dd日"
                                : format == 3 ? "yyyy-MM-dd"
                                        : format == 4 ? "yyyy-MM"
                                                : format == 5 ? "MM-dd"
                                                        : format == 6 ? "yyyy/MM/dd"
                                                                : format == 7
                                                                        ? "yyyy/MM"
                                                                        : "yyyy年MM月dd日";
    }
}
