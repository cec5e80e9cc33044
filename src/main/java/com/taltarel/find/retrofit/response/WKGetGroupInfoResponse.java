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

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WKGetGroupInfoResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Info {
        private String image;
        private String name;
        private String province;
        private String city;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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
