package org.velreren.basecore.widget.ptr.core;

/**
 * An adapter a pull-to-refresh list accepts through setIAdapter: the list takes it when it is also
 * the adapter type of its content view (a ListAdapter or a RecyclerView.Adapter).
 */
public interface IAdapter {
}
