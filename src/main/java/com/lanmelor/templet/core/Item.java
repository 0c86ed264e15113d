/*
 * Holds one label element's geometry, content and per-kind settings, with a part object created up
 * front for each kind (text, barcode, time, serial, shape, table, logo). copyOne makes an
 * in-memory duplicate by copying the flat fields and calling each part's copy(). copyParam
 * flattens the record into an ItemDB that carries the ids and flat fields but none of the part
 * objects. toString renders every field, each part through its own toString.
 */
package com.lanmelor.templet.core;

public class Item {

    public Long id;// 标签项的id
    public Long templetId;// 所属于的模板id
    public int type;// 标签项的类型
    public float left;// 标签项的左x位置
    public float top;// 标签项的上y位置
    public float width;// 标签项的有宽
    public float height;// 标签项的有高
    /**
     * Starts at 1 rather than 0, so a freshly built Item and both of its copies carry 1 unless it
     * is set otherwise.
     */
    public int scale = 1;// 是否拉伸以及方向
    public int rotate;// 旋转标签
    public boolean lock;// 是否锁定
    public String content;// 标签项的内容
    public String pic;//排版图片的路径
    public String datas;// 备用数据
    public int index;// 当前第几项数据
    public boolean needPrint;
    public float intervalCenterX;
    public float intervalCenterY;

    /**
     * Every part is instantiated when the Item is built, whatever the type, so code reading
     * item.text or item.table does not meet null unless a field was cleared on purpose.
     */
    public Text text = new Text();
    public Barcode barcode = new Barcode();
    public ITime time = new ITime();
    public Serial serial = new Serial();
    public Shape shape = new Shape();
    public Table table = new Table();
    public Logo logo = new Logo();


    /**
     * Copies geometry, content, data, index, print flag and interval centres, and deep-copies each
     * part, but leaves id, templetId and lock at their defaults. The result is therefore null-id
     * and unlocked, ready to be saved as a new record.
     */
    public Item copyOne(){
        Item currentItem = new Item();
        currentItem.left = left;
        currentItem.top = top;
        currentItem.width = width;
        currentItem.height = height;
        currentItem.type = type;
        currentItem.rotate = rotate;
        currentItem.scale = scale;
        currentItem.content = content;
        currentItem.datas = datas;
        currentItem.index = index;
        currentItem.needPrint = needPrint;
        currentItem.intervalCenterX = intervalCenterX;
        currentItem.intervalCenterY = intervalCenterY;
        currentItem.pic = pic;
        // If a part was set to null on this Item, the copy keeps the fresh default part created by
        // new Item() instead of becoming null.
        if(text!= null){
            currentItem.text = text.copy();
        }
        if(barcode!= null){
            currentItem.barcode = barcode.copy();
        }
        if(serial!= null){
            currentItem.serial = serial.copy();
        }
        if(shape!= null){
            currentItem.shape = shape.copy();
        }
        if(time!= null){
            currentItem.time = time.copy();
        }
        if(table!= null){
            currentItem.table = table.copy();
        }
        if(logo!= null){
            currentItem.logo = logo.copy();
        }
        return currentItem;
    }

    /**
     * Builds the database row form of this Item, carrying lock and both ids, which copyOne drops.
     * It does not write intervalCenterX, intervalCenterY or any of the seven part objects, so
     * those settings are not in the returned ItemDB.
     */
    public ItemDB copyParam(){
        ItemDB currentItem = new ItemDB();
        currentItem.left = left;
        currentItem.top = top;
        currentItem.width = width;
        currentItem.height = height;
        currentItem.type = type;
        currentItem.rotate = rotate;
        currentItem.scale = scale;
        currentItem.content = content;
        currentItem.pic = pic;
        currentItem.lock = lock;
        currentItem.datas = datas;
        currentItem.index = index;
        currentItem.needPrint = needPrint;
        // Goes through the setters because id and templetId are set by method on ItemDB rather
        // than by direct field access.
        currentItem.setId(id);
        currentItem.setTempletId(templetId);
        return currentItem;
    }

    @Override
    public String toString() {
        return "Item{" +
                "id=" + id +
                ", templetId=" + templetId +
                ", type=" + type +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", scale=" + scale +
                ", rotate=" + rotate +
                ", lock=" + lock +
                ", content='" + content + '\'' +
                ", pic='" + pic + '\'' +
                ", datas='" + datas + '\'' +
                ", index=" + index +
                ", needPrint=" + needPrint +
                ", text=" + text +
                ", barcode=" + barcode +
                ", time=" + time +
                ", serial=" + serial +
                ", shape=" + shape +
                ", table=" + table +
                ", logo=" + logo +
                '}';
    }

}
