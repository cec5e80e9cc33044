/*
 * Holds the values a ProfileRowView shows: avatar and QR-code image URLs, an id, a like count and
 * a user name, plus two action fields.
 */
package com.taltarel.find.view.rowview;

/**
 * Data for the profile row; avatarAction and qrCodeAction are stored but not read by ProfileRowView.
 */
public class ProfileRowDescriptor extends BaseRowDescriptor {

    public String thumbnailUrl;
    public String findid;
    public int likes;
    public String userName;
    public String qrCodeUrl;
    public RowActionType avatarAction,qrCodeAction;


    /**
     * Argument order differs from field order: qrCodeUrl is the second argument, before findid.
     */
    public ProfileRowDescriptor(String thumbnailUrl, String qrCodeUrl, String findid, int likes, String userName, RowActionType avatarAction,RowActionType qrCodeAction) {
        this.thumbnailUrl = thumbnailUrl;
        this.findid = findid;
        this.likes = likes;
        this.userName = userName;
        this.qrCodeUrl = qrCodeUrl;
        this.avatarAction = avatarAction;
        this.qrCodeAction = qrCodeAction;
    }
}
