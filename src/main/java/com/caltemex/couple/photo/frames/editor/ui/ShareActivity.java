/*
 * Shows one saved picture and a Share button. The file path arrives as an intent extra, and Glide
 * loads it for display. On each tap the path is turned into a content URI under the app's
 * FileProvider authority. That URI is sent in an ACTION_SEND through a chooser, together with the
 * app's share text.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;

import java.io.File;

/**
 * Shows the saved picture whose path comes in the AppUtils.storePathKey extra, and shares it
 * through the app's FileProvider.
 */
public class ShareActivity extends AppCompatActivity {

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra(AppUtils.storePathKey);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button shareButton = new Button(this);
        shareButton.setText("Share");
        layout.addView(shareButton);
        setContentView(layout);

        Glide.with(this).load(imagePath).into(imageView);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths.
                Uri shareUri = FileProvider.getUriForFile(ShareActivity.this, "com.caltemex.couple.photo.frames.editor.provider", new File(imagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                // Lets the chosen app read the content URI without needing a storage permission of
                // its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is shown every time, even when a default app for sharing is set.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }
}
