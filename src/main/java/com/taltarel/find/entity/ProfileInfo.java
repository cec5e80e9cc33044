/*
 * Plain data holder for a user profile, with public fields and no behaviour.
 */
package com.taltarel.find.entity;

public class ProfileInfo {
    public String nickname;
    public String avatarUrl;
    public int gender;
    public String province;
    public String city;
}
