/*
 * Marker interface with no members; embedded activities cast their panel to MixRightPanel.
 */
package com.velreren.mixui.panel;

public interface SplitPanel {

}
