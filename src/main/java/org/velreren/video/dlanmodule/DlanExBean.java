/*
 * Extends ModuleBean without adding fields or methods, so it behaves exactly as its parent.
 */
package org.velreren.video.dlanmodule;

import org.velreren.video.module.icommunication.ModuleBean;

public class DlanExBean extends ModuleBean {
}
