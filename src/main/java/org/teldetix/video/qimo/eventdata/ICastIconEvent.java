package org.teldetix.video.qimo.eventdata;

/**
 * A cast icon event (info, launch, result): each names the package of the caller it answers.
 */
public interface ICastIconEvent {
    String getCallerPackageName();
}
