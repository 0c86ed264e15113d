/*
 * Reply carrying one product's details: beside BaseBean's code and msg, data holds ten strings
 * covering its naming, identification, manufacturer, quantity, price and classification. The ten
 * Data fields match the 0 to 9 range that Product gives for index, but this class defines no
 * mapping from an index to a field.
 */
package com.ralvivo.labelprinter.main.bean;

public class ProductInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every field is a String, price and net content included, so any number formatting or parsing
     * happens outside this class; a field that is never set stays null.
     */
    public static class Data {
        private String goodsName;
        /**
         * This code is separate from the inherited BaseBean code: this one is a String inside
         * Data, the other is an int on the outer reply.
         */
        private String code;
        private String manuAddress;
        private String netcontent;
        private String price;
        private String goodsType;
        private String spec;
        private String manuName;
        private String trademark;
        private String keyword;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getManuAddress() {
            return manuAddress;
        }

        public void setManuAddress(String manuAddress) {
            this.manuAddress = manuAddress;
        }

        public String getNetcontent() {
            return netcontent;
        }

        public void setNetcontent(String netcontent) {
            this.netcontent = netcontent;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getManuName() {
            return manuName;
        }

        public void setManuName(String manuName) {
            this.manuName = manuName;
        }

        public String getTrademark() {
            return trademark;
        }

        public void setTrademark(String trademark) {
            this.trademark = trademark;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

    }
}
