package com.taltarel.find.view.mvchelper.task;

/**
 * What Task.execute hands back.
 */
public class Data<SUCCESS, FAIL> {
}
