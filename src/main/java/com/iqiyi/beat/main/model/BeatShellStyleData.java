/*
 * Describes one style entry: a name, a numeric code, an auth-scope string and a list of scope
 * items, each with a sort key, text and icon. All members are plain accessors.
 */
package com.iqiyi.beat.main.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Kept whole by code shrinking, like the other kept models, so field names survive.
 */
@Keep
public class BeatShellStyleData {

    private String name;
    private long code;
    private String authScope;
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<AuthScopeList> authScopeList;

    public String getName() {
        return name;
    }

    public long getCode() {
        return code;
    }

    public String getAuthScope() {
        return authScope;
    }

    public List<AuthScopeList> getAuthScopeList() {
        return authScopeList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setAuthScope(String authScope) {
        this.authScope = authScope;
    }

    public void setAuthScopeList(List<AuthScopeList> authScopeList) {
        this.authScopeList = authScopeList;
    }

    /**
     * Serializable, unlike the outer class, so single scope items can be passed on their own.
     */
    public static class AuthScopeList implements Serializable {

        /**
         * Boxed, so an entry without a sort value reads as null, and unboxing it throws.
         */
        private Integer sort;
        private String text;
        private String icon;

        public Integer getSort() {
            return sort;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
