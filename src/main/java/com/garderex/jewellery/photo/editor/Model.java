package com.garderex.jewellery.photo.editor;

/**
 * One row of the font list: the sample text that the row shows in its font.
 */
public class Model {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
