/*
 * Page kinds a caller passes to OnNextPageListener.onNextPage to choose the next page.
 */
package com.taltarel.find.interfaces;

/**
 * 下一页的类型
 *
 */
public enum PageType {
    PAGE_SET_AUTHCODE,
    PAGE_SET_PHONE,
    PAGE_SET_PWD,
    PAGE_MAIN,
    PAGE_UNSEPCIFIED
}
