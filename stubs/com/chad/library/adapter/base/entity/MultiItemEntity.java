// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper, served by no Maven registry):
// com.chad.library.adapter.base.entity.MultiItemEntity.
package com.chad.library.adapter.base.entity;

/** An item of a multi-type list; its type picks the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
