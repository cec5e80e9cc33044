/*
 * Immutable event carrying one message string, fixed at construction.
 */
package com.taltarel.find.event;

public class RefreshEvent {
    public final String message;

    public RefreshEvent(String message) {
        this.message = message;
    }
}
