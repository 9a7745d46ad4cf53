/*
 * Mutable pair of an int icon value and a text string, each with its own getter and setter.
 */
package com.talsatix.dfssclub.model;

public class MenuPopwindowBean {
    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
