/*
 * The ResList of Game that getResults returns for the date sent; no fields added.
 */
package com.fenvera.games.models.response;

import com.fenvera.games.models.Game;

public class ResGetResults extends ResList<Game> {
}
