/*
 * Builds a raw HashMap of parameters for given keys, plus a sign key.
 */
package app.module.service.params;

import java.util.HashMap;
import java.util.List;

public interface IParamsProvider {
    HashMap buildParams(List<String> keys);
    String getSignKey();
}
