package com.taltatro.securemessengerr.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.taltatro.securemessengerr.locker.LockService;

import java.io.File;

public class FilePicker extends Fragment {
    /**
     * Serves both as the fragment tag in show and as the log tag.
     */
    public static final String TAG = "j";
    /**
     * Set by show. If it is null when a result arrives, onActivityResult falls back to the host
     * activity when that implements UploadCallback.
     */
    private UploadCallback callback;
    /**
     * Holds the camera target path before capture, and afterwards the processed copy's path.
     */
    private String imagePath;

    public interface UploadCallback {
        void onImageSelected(String imageName, String path);

        void onError(String err);
    }

    public static void show(FragmentManager supportFragmentManager, FilePicker.UploadCallback callback) {
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(newInstance(callback), TAG);
        ft.commit();
    }

    private static FilePicker newInstance(FilePicker.UploadCallback callback) {
        FilePicker fragment = new FilePicker();
        fragment.setCallback(callback);
        return fragment;
    }

    private String handlePickedImage(Intent data) {
        String filePath = BitmapUtils.getPathFromUri(getContext(), data);
        if (TextUtils.isEmpty(filePath)) {
            callback.onError("Please select proper image.");
            return null;
        } else {
            File _file = new File(filePath);
            // The size is compared in KiB against 10240 using integer division. A 10485761-byte
            // file gives 10240 and passes, while 10486784 bytes gives 10241 and is rejected.
            if (((_file.length() / 1024)) > (1024 * 10)) {
                return "UNSUPPORTED MEDIA SIZE";
            }

            imagePath = BitmapUtils.compressAndRotateImage(getContext(), filePath, 1280, 1280);
            return "file:///" + imagePath;
        }
    }

    /**
     * Options are matched by their label text, so the items array and the equals checks must stay
     * in step.
     */
    private void showSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    LockService.enableBypass();
                    dialog.dismiss();
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera target is recorded here because handleCameraResult has only this
                    // field to find the captured file.
                    imagePath = BitmapUtils.createImageFilePath();
                    File file = new File(imagePath);
                    // The authority must equal a FileProvider authority the app declares, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri outputFileUri = FileProvider.getUriForFile(getActivity(), "com.taltatro.securemessenger.provider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(intent, 2000);
                } else if (items[item].equals("Choose from Library")) {
                    LockService.enableBypass();
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2001);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private boolean fileExists(String path) {
        try {
            if (path.contains("file:////")) {
                path = path.replace("file:////", "/");
            }
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            LogUtil.error("isFileExist", e.toString());
        }
        return false;
    }

    /**
     * Compares the capture against the same 10 MB limit, then deletes the full-size capture after
     * BitmapUtils has produced its copy. Returns null when no copy path comes back.
     */
    private String handleCameraResult() {
        File imgFile = new File(imagePath);
        String path = null;
        if (imgFile.length() / 1024 > (1024 * 10)) {
            return "UNSUPPORTED MEDIA SIZE";
        }
        imagePath = BitmapUtils.compressAndRotateImage(getContext(), imagePath, 1280, 1280);
        imgFile.delete();
        if (imagePath != null) {
            path = "file:///" + imagePath;
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before any early return, so every result, including cancellation, undoes the
        // enableBypass made by the dialog.
        LockService.disableBypass();
        if (callback == null && getActivity() instanceof UploadCallback) {
            callback = (UploadCallback) getActivity();
        }
        if (callback == null) {
            return;
        }
        // Results other than RESULT_OK, such as a cancelled camera, are dropped without a
        // callback.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case 2000:
                     path = handleCameraResult();
                    break;
                case 2001:
                     path = handlePickedImage(data);
                    break;
            }
            // A null result from either handler, or a path that does not exist on disk, is
            // reported as "Unable to get path".
            if (!Validator.isBlank(path) && fileExists(path)) {
                if (!path.equals("UNSUPPORTED MEDIA SIZE")) {
                    callback.onImageSelected(path.substring(path.lastIndexOf("/") + 1), path);
                } else {
                    callback.onError("Image size cannot exceeds 10 MB");
                }
            } else {
                callback.onError("Unable to get path");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a grant for request 2002 opens the dialog. A denial leaves the fragment attached
        // with nothing shown.
        if (grantResults.length > 0) {
            if (2002 == requestCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.debug(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
                    showSourceDialog();
                }
            }
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Runtime permission checks apply from API 23, and below that the permission is treated as
     * granted. Requesting through the fragment sends the answer to this fragment's
     * onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                LogUtil.debug(TAG, "Permission is revoked");
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2002);
                return false;
            } else {
                LogUtil.debug(TAG, "Permission is granted");
                return true;
            }
        } else {
            LogUtil.debug(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (checkStoragePermission()) {
            showSourceDialog();
        }
    }
}
