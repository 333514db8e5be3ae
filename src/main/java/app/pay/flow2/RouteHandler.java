/*
 * An action run for one route code; PayBaseActivity registers four implementations.
 */
package app.pay.flow2;

import android.os.Bundle;

public interface RouteHandler {
    void handle(Bundle args);
}
