/*
 * Group record with id, name, two image fields, address, time and type. Only id, name and image
 * can be set in code; the rest are read-only and come from whatever fills the fields.
 */
package com.taltarel.find.entity;

/**
 * 一个群体(现场)。image 是当前/附近群体的图片, img 是历史群体的图片; type 0 表示当前所在的群体。
 */
public class WKGroup {
    private int id;
    private String name;
    private String image;
    private String img;
    private String addr;
    private String time;
    /**
     * A WKGroup built in code keeps type 0, which marks the current group.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImg() {
        return img;
    }

    public String getAddr() {
        return addr;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WKGroup{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
