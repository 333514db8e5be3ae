package app.download.handler;

// Marker interface

public interface DownloadMarker {

}
