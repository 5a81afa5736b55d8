/*
 * Plain string holder for one random-exam category. rndcategoryadapter colours it as selected only
 * when selected is exactly "1".
 */
package com.meldero.quiz.Models;

public class rndcategory {
    String id, title, img, selected;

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

    /**
     * Any other value, the empty string included, counts as unselected.
     */
    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
