package com.taltarel.find.event;

/**
 * 被踢下线
 */
public class KickOffEvent {
}
