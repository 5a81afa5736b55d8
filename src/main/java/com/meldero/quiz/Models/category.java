/*
 * Holds one category-screen entry as plain strings, with getters and setters and no logic.
 * categoryadapter reads title and the ctrue, cfalse and cna counts, and hides the result line when
 * ctrue is empty.
 */
package com.meldero.quiz.Models;

public class category {
    /**
     * Every field is a String, numeric ones such as optnum, questime and point included, and
     * nothing is checked or converted here. img, ques, cat and background have setters only.
     */
    String id, title, img, type, optnum, questime, ques, cat, point, background, ctrue, cfalse, cna;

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

    public String getOptnum() {
        return optnum;
    }

    public void setOptnum(String optnum) {
        this.optnum = optnum;
    }

    public String getQuestime() {
        return questime;
    }

    public void setQuestime(String questime) {
        this.questime = questime;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * An empty ctrue is what categoryadapter takes to mean the exam has no local result yet.
     */
    public String getCtrue() {
        return ctrue;
    }

    public void setCtrue(String ctrue) {
        this.ctrue = ctrue;
    }

    public String getCfalse() {
        return cfalse;
    }

    public void setCfalse(String cfalse) {
        this.cfalse = cfalse;
    }

    public String getCna() {
        return cna;
    }

    public void setCna(String cna) {
        this.cna = cna;
    }
}
