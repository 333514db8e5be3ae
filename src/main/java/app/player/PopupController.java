/*
 * Contract for a popup that can be dismissed or cancelled.
 */
package app.player;

public interface PopupController {

    void dismiss();

    void cancel();

}
