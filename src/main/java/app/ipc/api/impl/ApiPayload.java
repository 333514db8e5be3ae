/*
 * Empty serializable class; subclasses inherit Java serialization and nothing else.
 */
package app.ipc.api.impl;

import java.io.Serializable;

public class ApiPayload implements Serializable {

}
