/*
 * Plain appearance settings read from configuration.
 */
package com.brivivel.android.app.model.config;

/**
 * The look of an application: its label, brand colour, home screen kind and header images.
 */
public class Appearance {

    public String label;

    /**
     * Brand colour as "#RRGGBB".
     */
    public String color;

    /**
     * "list" or "grid".
     */
    public String homeType;

    public Image logo;

    public Image background;

    @Override
    public String toString() {
        // Prints only the three strings and leaves out logo and background.
        return "Appearance{" +
                "label='" + label + '\'' +
                ", color='" + color + '\'' +
                ", homeType='" + homeType + '\'' +
                '}';
    }
}
