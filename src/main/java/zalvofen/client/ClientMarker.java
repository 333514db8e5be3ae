package zalvofen.client;

import d.a.k.http.CallbackMarker;

/**
 * The callback marker the passport request config carries (RequestConfig.marker, set by
 * PassportInit.realInit). The marker type declares nothing, so this client's marker adds nothing.
 */
public class ClientMarker implements CallbackMarker {
}
