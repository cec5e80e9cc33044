/*
 * Callback that switches to the page of a PageType, passing Bundle data.
 */
package com.taltarel.find.interfaces;

import android.os.Bundle;

/**
 * 去下一页的监听
 * 
 */
public interface OnNextPageListener {
    void onNextPage(PageType type, Bundle data);
}
