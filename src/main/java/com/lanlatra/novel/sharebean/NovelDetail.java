/*
 * Extends the list book with one flag, written through setFromSimpleBean; every other field and
 * accessor is inherited.
 */
package com.lanlatra.novel.sharebean;

/**
 * A book's detail page data; a snapshot made from a list's book is marked fromSimpleBean.
 */
public class NovelDetail extends SimpleNovelBean {
    private boolean fromSimpleBean;

    public void setFromSimpleBean(boolean fromSimpleBean) {
        this.fromSimpleBean = fromSimpleBean;
    }
}
