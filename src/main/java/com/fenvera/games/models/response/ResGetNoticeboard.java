/*
 * The ResList of ItemNoticeBoard that getNoticeboard returns; it adds no fields.
 */
package com.fenvera.games.models.response;

import com.fenvera.games.models.ItemNoticeBoard;

public class ResGetNoticeboard extends ResList<ItemNoticeBoard> {
}
