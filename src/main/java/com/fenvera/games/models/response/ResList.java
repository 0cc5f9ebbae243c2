package com.fenvera.games.models.response;

import java.util.ArrayList;

/**
 * Answer of the server's list calls: status, a message and the list itself.
 */
public class ResList<T> {
    private Boolean status;
    private String msg;
    private ArrayList<T> list;

    public Boolean getStatus() { return status; }
    public String getMsg() { return msg; }
    public ArrayList<T> getList() { return list; }
}
