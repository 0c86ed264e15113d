package com.lanmelor.templet.ios;

/**
 * One label element of the iOS template JSON. The field names are the JSON keys; an element sets
 * the one field of its kind.
 */
public class IOSLabel {
    public IOSText text;
    public IOSBarcodeOne barCode;
    public IOSBarcodeTwo QRCode;
    public IOSSerial textLiushui;
    public IOSTime textTime;
    public IOSShape shape;
    public IOSImage image;
    public IOSTable girdView;

    @Override
    public String toString() {
        return "IOSLabel{" +
                "text=" + text +
                ", barCode=" + barCode +
                ", QRCode=" + QRCode +
                ", textLiushui=" + textLiushui +
                ", textTime=" + textTime +
                ", shape=" + shape +
                ", image=" + image +
                ", girdView=" + girdView +
                '}';
    }
}
