package com.taltarel.find.view.rowview;

/**
 * Data for the profile row; type1 and type2 are stored but not read by ProfileRowView.
 */
public class ProfileRowDescriptor extends BaseRowDescriptor {

    public String thumbnailUrl;
    public String findid;
    public int likes;
    public String userName;
    public String qrCodeUrl;
    public RowActionType type1,type2;


    public ProfileRowDescriptor(String thumbnailUrl, String qrCodeUrl, String findid, int likes, String userName, RowActionType type1,RowActionType type2) {
        this.thumbnailUrl = thumbnailUrl;
        this.findid = findid;
        this.likes = likes;
        this.userName = userName;
        this.qrCodeUrl = qrCodeUrl;
        this.type1 = type1;
        this.type2 = type2;
    }
}
