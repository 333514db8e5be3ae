/*
 * One page of recommended BeatData items with paging counters (current, index, total, totalPages)
 * and a hasMore flag, all stored exactly as set.
 */
package com.iqiyi.beat.main.model;

import java.util.List;

public class RecommendSigleData
{

    public RecommendSigleData()
    {
    }

    public long getCurrent()
    {
        return current;
    }

    public long getIndex()
    {
        return index;
    }

    public List<BeatData> getList()
    {
        return list;
    }

    public long getTotal()
    {
        return total;
    }

    public long getTotalPages()
    {
        return totalPages;
    }

    /**
     * hasMore is a boxed Boolean that starts null, so this can return null; unboxing it in a
     * condition before setHasMore is called throws NullPointerException.
     */
    public Boolean isHasMore()
    {
        return hasMore;
    }

    public void setCurrent(long l)
    {
        current = l;
    }

    public void setHasMore(Boolean boolean1)
    {
        hasMore = boolean1;
    }

    public void setIndex(long l)
    {
        index = l;
    }

    public void setList(List<BeatData> list)
    {
        this.list = list;
    }

    public void setTotal(long l)
    {
        total = l;
    }

    public void setTotalPages(long l)
    {
        totalPages = l;
    }

    private long current;
    private Boolean hasMore;
    private long index;
    /**
     * Null until setList is called.
     */
    private List<BeatData> list;
    private long total;
    private long totalPages;
}
