/*
 * Marker base for response models; it adds nothing to BaseModel.
 */
package app.net.base;

import java.io.Serializable;

public abstract class BaseResponse extends BaseModel implements Serializable {
}
