/*
 * Holds one user's profile as parsed from a reply, read-only through getters, and is the element
 * type for the friend, member and single-user replies.
 */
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
    /**
     * A boolean here, while the footprint detail uses an int loved flag, so the two are tested
     * differently.
     */
    private boolean loved;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getOwnsign() {
        return ownsign;
    }

    public String getFindid() {
        return findid;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public int getLovecount() {
        return lovecount;
    }

    public int getSex() {
        return sex;
    }

    public boolean isLoved() {
        return loved;
    }

    @Override
    public String toString() {
        // Prints only id and name; token, mobile and the other fields never appear in the output.
        return "WKUserInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
