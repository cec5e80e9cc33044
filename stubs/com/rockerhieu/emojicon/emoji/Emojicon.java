// Replacement for Emojicon (com.rockerhieu.emojicon, not served): one emoji of the panel.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
}
