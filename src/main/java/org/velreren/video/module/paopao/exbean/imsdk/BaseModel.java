package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * The body of a BusinessMessage (BusinessMessage.model): image, custom and raw models, each of
 * which parcels its own fields.
 */
public abstract class BaseModel implements Serializable, Parcelable {
}
