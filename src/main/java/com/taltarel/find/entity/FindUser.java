/*
 * Holds the logged-in user's profile fields and login token as a plain Serializable bean, so Java
 * serialization writes every field, token and mobile included. The getters and setters do no
 * checks. lovecount and sex read 0 when never set.
 */
package com.taltarel.find.entity;

import java.io.Serializable;

/**
 * 当前登录用户, 由 CacheService 序列化到本地文件
 */
public class FindUser implements Serializable {
    /**
     * Fixed at 1, so saved files still load after fields are added. Changing a field's type still
     * makes an old file fail to read.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String province;
    private String city;
    private String headerimage;
    private String findid;
    private int lovecount;
    private int sex;
    private String ownsign;
    private String token;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getHeaderimage() {
        return headerimage;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    public String getFindid() {
        return findid;
    }

    public void setFindid(String findid) {
        this.findid = findid;
    }

    public int getLovecount() {
        return lovecount;
    }

    public void setLovecount(int lovecount) {
        this.lovecount = lovecount;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getOwnsign() {
        return ownsign;
    }

    public void setOwnsign(String ownsign) {
        this.ownsign = ownsign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // Prints only id and name, so token and mobile stay out of anything that logs this object.
        return "FindUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
