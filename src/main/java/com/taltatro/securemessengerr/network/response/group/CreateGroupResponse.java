/*
 * The URLs sit one level down under the data key. Callers go through getData, which is null when
 * the reply omits that key, before reading either URL. Neither field has a setter, so only parsing
 * fills them.
 */
package com.taltatro.securemessengerr.network.response.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.ApiResponse;

/**
 * Reply to the group picture upload (not to group creation): the stored picture's URLs.
 */
public class CreateGroupResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested class, so Gson can build it without an outer instance.
     */
    public static class Data {
        @SerializedName("profilePicture")
        @Expose
        private String profilePicture;
        @SerializedName("profilePictureThumb")
        @Expose
        private String profilePictureThumb;

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getProfilePictureThumb() {
            return profilePictureThumb;
        }
    }
}
