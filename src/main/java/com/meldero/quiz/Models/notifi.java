/*
 * Plain string holder for one notification; notifiadapter reads its title, message and notifidate.
 */
package com.meldero.quiz.Models;

public class notifi {
    /**
     * id and nicon can be set but not read back, and notifidate is free text.
     */
    String id, title, message, nicon, notifidate;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNicon(String nicon) {
        this.nicon = nicon;
    }

    public String getNotifidate() {
        return notifidate;
    }

    public void setNotifidate(String notifidate) {
        this.notifidate = notifidate;
    }
}
