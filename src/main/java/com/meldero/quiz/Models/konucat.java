/*
 * Plain string holder for one konucat list entry; konucatadapter shows only its title.
 */
package com.meldero.quiz.Models;

public class konucat {
    /**
     * img, cat, view and background have setters only, so only id, title and type can be read
     * back.
     */
    String id, title, img, type, cat, view, background;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
