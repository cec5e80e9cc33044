/*
 * Actions a row click reports to a RowClickListener.
 */
package com.taltarel.find.view.rowview;

public enum RowActionType {
    COUPON,
    TICKET,
    FOOTPRINT,
    CONTACT,
    COLLECT,
    SETTING,
    LOGOUT,
    WALLET,
    USERINFO,
    QRCODEVIEW,
    UPDATE

}
