package com.iqiyi.beat.main.model;

import java.io.Serializable;

/**
 * One beat style (a category of the style group): its id, its name and its cover picture (the
 * @3x image). Passed to BeatStyleCategoryActivity as the "data" extra.
 */
public class BeatStyleData implements Serializable {
    private long id;
    private String name;
    private String styleImage3x;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleImage3x() {
        return styleImage3x;
    }

    public void setStyleImage3x(String styleImage3x) {
        this.styleImage3x = styleImage3x;
    }
}
