package com.jspdf.widget.listener;

/**
 * Page-load progress of the PDF web view, 0 to 100, as the web chrome client reports it.
 */
public interface ProgressCallback {

    void onProgressChanged(int progress);
}
