/*
 * Carries one brand search result: name, logo URL, description, and counts of beats, feed and
 * members. It also holds a status and an id. Each value is a boxed type with a plain getter and
 * setter.
 */
package com.iqiyi.beat.main.model;

public class BrandSearchData {

    private String name;
    private String logoUrl;
    /**
     * The counts and ids are boxed, so absent values stay null. Assigning getBeats, getMembers or
     * getId to a primitive long throws NullPointerException when unset.
     */
    private Long beats;
    private Integer feed;
    private String description;
    /**
     * Integer status with no default. Null means no value was given.
     */
    private Integer status;
    private Long members;
    private Long id;

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setBeats(Long beats) {
        this.beats = beats;
    }

    public void setFeed(Integer feed) {
        this.feed = feed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMembers(Long members) {
        this.members = members;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Long getBeats() {
        return beats;
    }

    public Integer getFeed() {
        return feed;
    }

    public String getDescription() {
        return description;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getMembers() {
        return members;
    }

    public Long getId() {
        return id;
    }
}
