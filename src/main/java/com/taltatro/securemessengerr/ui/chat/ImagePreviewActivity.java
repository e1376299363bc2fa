/*
 * Shows one image, whose URL is passed in the "IMAGE_URL" extra, in a zoomable TouchImageView
 * loaded by Picasso. The progress bar is hidden when the load either succeeds or fails. A missing
 * or blank URL hides the bar and leaves the image empty. The back icon acts like the system back
 * button.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private String mImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // Without extras the URL stays null, and the blank check below handles that case.
        if (getIntent().getExtras() != null) {
            mImageUrl = getIntent().getExtras().getString("IMAGE_URL");
        }

        TouchImageView ivImage = findViewById(R.id.activity_image_preview_iv_image);
        ImageView ivBack = findViewById(R.id.activity_image_preview_iv_back);
        mProgressBar = findViewById(R.id.activity_image_preview_progressbar);
        ivBack.setOnClickListener(this);

        // The return skips the Picasso request, so no placeholder is shown for a blank URL.
        if (Validator.isBlank(mImageUrl)) {
            mProgressBar.setVisibility(View.INVISIBLE);
            return;
        }
        // The placeholder drawable is also used as the error image, so a failed load looks like a
        // pending one, apart from the hidden progress bar.
        Picasso.with(this).load(mImageUrl).placeholder(R.drawable.ic_image_preview_placeholder).error(R.drawable.ic_image_preview_placeholder).into(ivImage, new Callback() {
            @Override
            public void onSuccess() {
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError() {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener registered.
        switch (v.getId()) {
            case R.id.activity_image_preview_iv_back:
                onBackPressed();
                break;
        }
    }

}
