/*
 * Carries the AvatarEditor presenter and an editable flag as a bottom-menu callback, both fixed at
 * construction.
 */
package app.profile.edit;

import ui.bottommenu.BottomMenuDialog;

public class CropParams implements BottomMenuDialog.MenuCallback {
  public final boolean editable;
  public final AvatarEditor presenter;

  public CropParams(AvatarEditor presenter, boolean editable) {
    this.presenter = presenter;
    this.editable = editable;
  }
}
