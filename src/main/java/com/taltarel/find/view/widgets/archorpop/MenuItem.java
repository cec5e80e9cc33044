/*
 * Both values are set at construction and only have getters, so a row's id and text never change.
 */
package com.taltarel.find.view.widgets.archorpop;

/**
 * One row of a PopMenu: the id handed to the click listener and the text shown.
 */
public class MenuItem {
	private int actionId;
	private String text;

	public MenuItem(int actionId, String text) {
		this.actionId = actionId;
		this.text = text;
	}

	public int getActionId() {
		return actionId;
	}

	public String getText() {
		return text;
	}
}
