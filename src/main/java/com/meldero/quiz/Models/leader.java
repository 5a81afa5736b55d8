/*
 * Plain string holder for one ranking row. leaderadapter shows rank, username and point, and
 * compares id with "user" to highlight the asking user's row.
 */
package com.meldero.quiz.Models;

public class leader {
    /**
     * rank and point are kept as text, so nothing here sorts or compares them numerically.
     */
    String id, avatar, point, rank, username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
