package app.callbacks;

/** The upload-callback slot of the app globals (AppGlobals.fallbackCallback); it declares no members. */
public interface UploadMarker {
}
