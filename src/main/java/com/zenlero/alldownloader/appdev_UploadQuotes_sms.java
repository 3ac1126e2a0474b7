/*
 * Lets the user pick an image from any app that offers image content, then shows the image and its
 * file-system path. Tapping the image view opens a chooser. onActivityResult decodes the returned
 * content URI into a bitmap for the same view and queries the MediaStore DATA column to put a path
 * into the text field.
 */
package com.zenlero.alldownloader;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class appdev_UploadQuotes_sms extends AppCompatActivity {

    Toolbar ad_mtoolbar;

    ImageView ad_imageView;
    EditText ad_editText;

    Button ad_button;

    /**
     * The request code that onActivityResult matches to recognise the picker's reply.
     */
    private final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_upload_quotes_sms);

        ad_mtoolbar = findViewById(R.id.toolbar_upload);
        ad_mtoolbar.setTitle("Upload Quote");
        setSupportActionBar(ad_mtoolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ad_imageView = findViewById(R.id.imageupload);
        ad_editText = findViewById(R.id.editText_upload);
        ad_button = findViewById(R.id.button_upload);


        ad_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code with a non-null data URI is handled; a
        // cancelled pick leaves the view unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null){
            Uri filePath = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ad_imageView.setImageBitmap(bitmap);

                // Reads the DATA column of the first row for the picked URI; the path text is
                // written only after the bitmap is already shown.
                String[] projection={MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(filePath,projection,null,null,null);
                cursor.moveToFirst();
                String path=cursor.getString(cursor.getColumnIndex(projection[0]));
                ad_editText.setText(path);
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
