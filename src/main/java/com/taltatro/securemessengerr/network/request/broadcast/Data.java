/*
 * Holds broadcast message content: text, an image URL, a thumbnail URL and a broadcastMsgId, each
 * tied to a JSON key by Gson annotations. Callers build it with one of the constructors and may
 * change the first three fields through setters. broadcastMsgId has no accessor, so only the
 * four-argument constructor sets it.
 */
package com.taltatro.securemessengerr.network.request.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("thumbImageUrl")
    private String thumbImageUrl;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("broadcastMsgId")
    private String broadcastMsgId;

    public Data() {
    }

    /**
     * Leaves broadcastMsgId null.
     */
    public Data(String message, String imageUrl, String thumbImageUrl) {
        this.message = message;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
    }

    public Data(String message, String imageUrl, String thumbImageUrl, String broadcastMsgId) {
        this.message = message;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.broadcastMsgId = broadcastMsgId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
