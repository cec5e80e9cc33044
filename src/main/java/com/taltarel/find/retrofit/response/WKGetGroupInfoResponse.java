/*
 * Holds the parsed reply describing one group; the nested Info carries its picture, name, province
 * and city, and both classes override toString so the whole reply prints field by field.
 */
package com.taltarel.find.retrofit.response;

/**
 * 群体信息
 */
public class WKGetGroupInfoResponse {
    private int resultcode;
    private String message;
    private Info data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public Info getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed through Info.toString below, so the output nests the group's fields
        // inside this one.
        return "WKGetGroupInfoResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Fields stay null unless the reply fills them, so callers showing province or city should
     * expect null.
     */
    public static class Info {
        private String image;
        private String name;
        private String province;
        private String city;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "image='" + image + '\'' +
                    ", name='" + name + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    '}';
        }
    }
}
