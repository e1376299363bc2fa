/*
 * Upload reply parsed into a nested object. user stays null when the reply lacks that key, so
 * check it before reading thumbFile.
 */
package com.taltatro.securemessengerr.network.response.chat;

/**
 * Reply to a media file upload. Callers read the public fields directly:
 * response.user.thumbFile is the URL of the stored image.
 */
public class ImageShareResponse {
    public UploadedFile user;

    public static class UploadedFile {
        public String thumbFile;
    }
}
