package com.fenvera.games.models;

import java.io.Serializable;

/**
 * A market with its open and close times and today's answer, such as "123-45-678".
 */
public class Game implements Serializable {
    private String id;
    private String name;
    private String time;
    private String close_time;
    private String answer;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getTime() { return time; }
    public String getClose_time() { return close_time; }
    public String getAnswer() { return answer; }
}
