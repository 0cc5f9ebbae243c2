package com.fenvera.games.slideimg;

/**
 * One page of the home slider.
 */
public class SlideItem {
    private String image;

    public String getImage() { return image; }
}
