package com.fenvera.games.models;

/**
 * A chat line between the user and support; sender is "user" or "admin".
 */
public class ChatMessage {
    private String message;
    private String sender;
    private String inserted_at;

    public String getMessage() { return message; }
    public String getSender() { return sender; }
    public String getInserted_at() { return inserted_at; }
}
