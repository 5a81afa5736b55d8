/*
 * Plain string holder for one joker offer, filled through setters; jokeradapter reads its title,
 * subtitle and amount.
 */
package com.meldero.quiz.Models;

public class joker {
    /**
     * id can be set but not read back, and amount is kept as text.
     */
    String id, title, subtitle, amount, googlecode;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGooglecode() {
        return googlecode;
    }

    public void setGooglecode(String googlecode) {
        this.googlecode = googlecode;
    }
}
