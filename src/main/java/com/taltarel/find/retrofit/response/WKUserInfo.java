package com.taltarel.find.retrofit.response;

/**
 * 用户资料。id 即融云用户 id, token 是融云 token; sex 0 保密 / 1 男 / 2 女; loved 表示当前用户是否已赞过此人。
 */
public class WKUserInfo {
    private String id;
    private String name;
    private String remark;
    private String headerimage;
    private String province;
    private String city;
    private String ownsign;
    private String findid;
    private String token;
    private String mobile;
    private int lovecount;
    private int sex;
    private boolean loved;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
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

    public String getOwnsign() {
        return ownsign;
    }

    public void setOwnsign(String ownsign) {
        this.ownsign = ownsign;
    }

    public String getFindid() {
        return findid;
    }

    public void setFindid(String findid) {
        this.findid = findid;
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

    public boolean isLoved() {
        return loved;
    }

    public void setLoved(boolean loved) {
        this.loved = loved;
    }

    @Override
    public String toString() {
        return "WKUserInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
