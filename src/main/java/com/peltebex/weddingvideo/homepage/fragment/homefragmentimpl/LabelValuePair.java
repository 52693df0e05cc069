/*
 * Holds two mutable strings, a label and a subtitle, that can be changed after construction;
 * toString returns the label alone, so any text built from the object shows only that.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

/**
 * A simple class to represent Label - Value pair.
 */
public class LabelValuePair {
    private String label;
    private String subtitle;

    /**
     * The value argument is stored as the subtitle.
     */
    public LabelValuePair(String label, String value) {
        this.label = label;
        this.subtitle = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
