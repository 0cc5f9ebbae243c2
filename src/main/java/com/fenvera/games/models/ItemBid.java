/*
 * One entry of the getBidHistory list, which Gson fills field by field from JSON keys of the same
 * names. Every field is a string, points and dates included, so a caller that sums or sorts must
 * parse them first.
 */
package com.fenvera.games.models;

/**
 * One placed bid. status is "0" waiting, "1" won or "2" lost.
 */
public class ItemBid {
    private String name;
    private String gametype;
    private String extra_type;
    private String play_type;
    private String digit;
    private String open_pana;
    private String close_pana;
    private String points;
    private String bid_date;
    private String inserted_at;
    /**
     * A string, so compare it with "1" or "2" as text rather than with a number.
     */
    private String status;

    public String getName() { return name; }
    public String getGametype() { return gametype; }
    public String getExtra_type() { return extra_type; }
    public String getPlay_type() { return play_type; }
    public String getDigit() { return digit; }
    public String getOpen_pana() { return open_pana; }
    public String getClose_pana() { return close_pana; }
    public String getPoints() { return points; }
    public String getBid_date() { return bid_date; }
    public String getInserted_at() { return inserted_at; }
    public String getStatus() { return status; }
}
