/*
 * Gson model of one page of a list reply: the items, the total count, a hasMore flag, and paging
 * counters read from current, index and total_pages. Only hasMore, list and total have getters.
 */
package app.beat.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PagedResp<DATA> {
    @SerializedName("current")
    private long current;
    @SerializedName("hasMore")
    private boolean hasMore;
    @SerializedName("index")
    private long index;
    @SerializedName("list")
    private List<DATA> list;
    @SerializedName("total")
    private long total;
    @SerializedName("total_pages")
    private int totalPages;

    public final boolean isHasMore() {
        return this.hasMore;
    }

    public final List<DATA> getList() {
        return this.list;
    }

    public final long getTotal() {
        return this.total;
    }
}
