/*
 * Holds one print job as a settings block plus a list of image beans. The settings keep sizes and
 * positions in millimetres, and each getter turns them into dots by multiplying by dpi.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

import java.util.ArrayList;
import java.util.List;

public class PrintData {

    public PrintSetData data;
    public List<ImgBean> imgBeans = new ArrayList<>();

    public static class PrintSetData {
        public int dpi = 8;              //默认 8
        public int density = 8;          //默认 8
        public float speed = 4;          //默认 4
        public int count = 1;            //默认 1 打印数量
        public int threshold = 128;

        public int paperType = 0;
        public int paperW = 100;            // 单位mm
        public int paperH = 100;            // 单位mm
        public int imgW = 100;            // 单位mm
        public int imgH = 100;            // 单位mm
        public int X;           //x坐标
        public int Y;           //y坐标
        public int  matrixW = 100;
        public int  matrixH = 100;


        /**
         * Every getter here scales by dpi, so with the defaults imgW 100 times dpi 8 gives 800.
         */
        public int getImgW() {
            return imgW * dpi;
        }

        public int getImgH() {
            return imgH * dpi;
        }

        public int getPaperW() {
            return paperW * dpi;
        }

        public int getPaperH() {
            return paperH * dpi;
        }

        /**
         * X and Y scale the same way, so X = 5 yields 40 at the default dpi.
         */
        public int getX() {
            return X * dpi;
        }

        public int getY() {
            return Y * dpi;
        }

    }

}
