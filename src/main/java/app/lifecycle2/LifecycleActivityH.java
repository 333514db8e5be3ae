/*
 * Empty subclass of Lifecycle_Activity that adds no members of its own.
 */
package app.lifecycle2;

import org.velreren.video.module.events.Lifecycle_Activity;

public class LifecycleActivityH extends Lifecycle_Activity {

}
