/*
 * Callback that receives a loaded list of WKGroup objects through onGroupsLoad.
 */
package com.taltarel.find.interfaces;

import com.taltarel.find.entity.WKGroup;

import java.util.List;

public interface LoadGroupsListener {
    void onGroupsLoad(List<WKGroup> groups);
}
