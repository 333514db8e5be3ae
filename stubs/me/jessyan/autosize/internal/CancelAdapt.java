// Stand-in for AndroidAutoSize (me.jessyan:autosize, served by no Maven registry):
// me.jessyan.autosize.internal.CancelAdapt, the mark of an activity that keeps the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
