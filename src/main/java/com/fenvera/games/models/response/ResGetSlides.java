/*
 * The ResList of SlideItem that getSlides returns, with no fields added.
 */
package com.fenvera.games.models.response;

import com.fenvera.games.slideimg.SlideItem;

public class ResGetSlides extends ResList<SlideItem> {
}
