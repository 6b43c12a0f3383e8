/*
 * Shows a PictureEditorDialog for the image whose path or URI string arrives in the "path" extra.
 * The outcome goes to the result callback held by the PictureEditManager singleton. Dismissing
 * reports an empty string and finishes the activity. Finishing an edit reports the URI string, or
 * the path when there is no URI, and then clears the callback.
 */
package com.elledex.saas.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.miaow.picture.editor.dialog.PictureEditorDialog;
import com.example.miaow.picture.editor.utils.PictureEditManager;

/**
 * 图片裁剪Activity
 */
public class ImageCropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String string = getIntent().getStringExtra("path");

        // The same string is passed both as a path and, when parsing succeeds, as a Uri. A failed
        // parse, such as a missing extra, leaves uri null.
        Uri uri = null;
        try {
            uri = Uri.parse(string);
        } catch (Exception e) {

        }

        PictureEditorDialog
                .newInstance()
                .setBitmapPathOrUri(string, uri)
                .setEditorFinishCallback(new PictureEditorDialog.EditorFinishCallback() {
                    @Override
                    public void dismiss() {
                        if (PictureEditManager.getInstance().getResultBack() != null) {
                            PictureEditManager.getInstance().getResultBack().onResult("");
                        }
                        // Dismiss finishes the activity whether or not a callback is registered.
                        finish();
                    }

                    @Override
                    public void onFinish(@NonNull String path, @NonNull Uri pathUri) {
                        if (PictureEditManager.getInstance().getResultBack() != null) {
                            // The URI string takes precedence over the path. With no URI and an
                            // empty path, nothing is reported.
                            if (pathUri != null) {
                                PictureEditManager.getInstance().getResultBack().onResult(pathUri.toString());
                            } else {
                                if (!TextUtils.isEmpty(path)) {
                                    PictureEditManager.getInstance().getResultBack().onResult(path);
                                }
                            }
                            // Clears the registered callback after the result is handed over.
                            PictureEditManager.getInstance().setResultBack(null);
                        }
                    }
                })
                .show(getSupportFragmentManager());


    }
}
