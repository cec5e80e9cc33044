/*
 * Holds one reply made of an integer result code, a message, and a nested bean of two
 * text-and-link pairs labelled left and right. Every member is a plain getter or setter with no
 * checks, so any field left unset reads as 0 or null. The nested bean's toString prints all four
 * strings in single quotes, and an unset value appears as null.
 */
package com.taltarel.find.retrofit.response;

public class WKGetGroupAdBNavResponse {
    private int resultcode;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public AdNavBean getData() {
        return data;
    }

    public void setData(AdNavBean data) {
        this.data = data;
    }
    private AdNavBean data;
    private String message;
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without an outer reply. Its four fields have
     * package access and can also be read directly within this package.
     */
    public static class AdNavBean {

        String lefttext ;
        String lefturl ;
        String righttext ;
        String righturl;

        public String getLefttext() {
            return lefttext;
        }

        public void setLefttext(String lefttext) {
            this.lefttext = lefttext;
        }

        public String getLefturl() {
            return lefturl;
        }

        public void setLefturl(String lefturl) {
            this.lefturl = lefturl;
        }

        public String getRighttext() {
            return righttext;
        }

        public void setRighttext(String righttext) {
            this.righttext = righttext;
        }

        public String getRighturl() {
            return righturl;
        }

        public void setRighturl(String righturl) {
            this.righturl = righturl;
        }

        @Override
        public String toString() {
            return "AdNavBean{" +
                    "lefttext='" + lefttext + '\'' +
                    ", lefturl='" + lefturl + '\'' +
                    ", righttext='" + righttext + '\'' +
                    ", righturl='" + righturl + '\'' +
                    '}';
        }
    }

}
