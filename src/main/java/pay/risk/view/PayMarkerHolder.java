/*
 * Typed callback that delivers a PayMarker through its onResult.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface PayMarkerHolder extends ResultCallback<PayMarker> {
}
