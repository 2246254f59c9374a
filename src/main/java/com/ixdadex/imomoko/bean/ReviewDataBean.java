/*
 * Holds one review's nickname, creation time and text as strings; nothing in this class assigns
 * them.
 */
package com.ixdadex.imomoko.bean;

/**
 * One product review.
 */
public class ReviewDataBean {
    private String nickname;
    private String created_at;
    private String detail;

    public String getNickname() {
        return nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDetail() {
        return detail;
    }
}
