/*
 * A notice board entry, a name and a description, from getNoticeboard's list.
 */
package com.fenvera.games.models;

public class ItemNoticeBoard {
    private String name;
    private String description;

    public String getName() { return name; }
    public String getDescription() { return description; }
}
