/*
 * Read-only footprint record with getters only. Every field comes from whatever fills it
 * reflectively, and missing numbers stay 0.
 */
package com.taltarel.find.entity;

/**
 * 一条足记。images 是以 ";" 连接的图片 URL, type 0 公开 / 1 私密。
 */
public class WKGroupFootPrint {
    /**
     * The footprint id is a long while groupid is an int, so keep the two apart when matching a
     * footprint to its group.
     */
    private long id;
    private int groupid;
    private String groupname;
    private String groupimage;
    private String content;
    /**
     * Split on ";" to get the URLs: "a.jpg;b.jpg" gives two images.
     */
    private String images;
    private String time;
    private String province;
    private String city;
    /**
     * A record that has no type stays 0, so it reads as public.
     */
    private int type;

    public long getId() {
        return id;
    }

    public int getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getGroupimage() {
        return groupimage;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getTime() {
        return time;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WKGroupFootPrint{" +
                "id=" + id +
                ", groupid=" + groupid +
                ", content='" + content + '\'' +
                '}';
    }
}
