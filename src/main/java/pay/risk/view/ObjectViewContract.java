/*
 * ResultCallback fixed to Object, so onResult receives any plain object.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface ObjectViewContract extends ResultCallback<Object> {
}
