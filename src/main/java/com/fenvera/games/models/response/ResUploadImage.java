/*
 * Answer of uploadImage: status, the image string and full_url.
 */
package com.fenvera.games.models.response;

public class ResUploadImage {
    private boolean status;
    private String image;
    private String full_url;

    public boolean getStatus() { return status; }
    public String getImage() { return image; }
    public String getFull_url() { return full_url; }
}
