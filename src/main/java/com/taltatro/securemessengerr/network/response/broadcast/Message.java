/*
 * Gson-mapped broadcast message with ids, a type string, text, image and thumbImage strings, and
 * createdAt and deletedAt values. Every field has a plain getter and setter. @Expose only matters
 * when Gson is built to skip unannotated fields, and in that case it keeps all of these fields.
 */
package com.taltatro.securemessengerr.network.response.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    /**
     * id and broadcastId are boxed Integers, so they are null when their key is absent, and
     * unboxing such a null into an int throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("broadcastId")
    @Expose
    private Integer broadcastId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("broadcastMsgId")
    @Expose
    private String broadcastMsgId;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * This is the CreatedAt from this broadcast package.
     */
    @SerializedName("createdAt")
    @Expose
    private CreatedAt createdAt;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: for example null, a
     * String, a Double for a number, or a map for a JSON object.
     */
    @SerializedName("deletedAt")
    @Expose
    private Object deletedAt;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("thumbImage")
    @Expose
    private String thumbImage;

    public Integer getBroadcastId() {
        return broadcastId;
    }

    public String getBroadcastMsgId() {
        return broadcastMsgId;
    }

    public CreatedAt getCreatedAt() {
        return createdAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getType() {
        return type;
    }

    public void setBroadcastId(Integer broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setBroadcastMsgId(String broadcastMsgId) {
        this.broadcastMsgId = broadcastMsgId;
    }

    public void setCreatedAt(CreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setType(String type) {
        this.type = type;
    }
}
