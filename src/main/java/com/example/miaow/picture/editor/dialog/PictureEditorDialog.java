/*
 * Loads one picture from a file path or content uri into a PictureEditorView and wires the toolbar
 * buttons to it. The path and uri must be set before the view is created, because onViewCreated
 * reads them once. Tool buttons go through selectTool, which keeps the editor's mode, the buttons'
 * selected state and the visibility of the colour bar and mosaic undo in step. complete saves into
 * a new cache file and then dismisses, so a successful save reaches the callback as onFinish
 * followed by dismiss.
 */
package com.example.miaow.picture.editor.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.miaow.picture.databinding.PictureEditorDialogBinding;
import com.example.miaow.picture.editor.view.PictureEditorView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Full-screen editor for one picture (graffiti, mosaic, clip). "Complete" saves the edited picture
 * to a new file and reports it through onFinish; closing the dialog in any way reports dismiss.
 */
public class PictureEditorDialog extends DialogFragment {

    /**
     * When a save succeeds, onFinish runs first and dismiss follows from onDismiss, so a receiver
     * of both sees them in that order.
     */
    public interface EditorFinishCallback {
        void dismiss();

        void onFinish(@NonNull String path, @NonNull Uri pathUri);
    }

    private String path;
    private Uri uri;
    private EditorFinishCallback callback;
    /**
     * Set in onCreateView and used by every later method, so those methods need the view to exist.
     */
    private PictureEditorDialogBinding binding;

    public static PictureEditorDialog newInstance() {
        return new PictureEditorDialog();
    }

    /**
     * The picture is read from path when that is a file, else from uri.
     */
    public PictureEditorDialog setBitmapPathOrUri(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
        return this;
    }

    public PictureEditorDialog setEditorFinishCallback(EditorFinishCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "PictureEditorDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the full-screen theme lets the editor cover the whole screen without
        // a dialog frame.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PictureEditorDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bitmap bitmap = loadBitmap();
        // An undecodable or unreadable picture closes the dialog at once, and the callback still
        // hears dismiss through onDismiss.
        if (bitmap == null) {
            dismiss();
            return;
        }
        PictureEditorView editor = binding.picEditor;
        editor.setBitmap(bitmap);
        binding.back.setOnClickListener(v -> dismiss());
        binding.graffiti.setOnClickListener(v -> selectTool(PictureEditorView.MODE_GRAFFITI));
        binding.mosaic.setOnClickListener(v -> selectTool(PictureEditorView.MODE_MOSAIC));
        binding.screenshot.setOnClickListener(v -> selectTool(PictureEditorView.MODE_CLIP));
        // Reads the colour from the tapped swatch's background, so each swatch listed below needs
        // a plain ColorDrawable background or the cast fails.
        View.OnClickListener colorClick = v -> editor.setColor(((ColorDrawable) v.getBackground()).getColor());
        for (View swatch : new View[]{binding.white, binding.black, binding.red, binding.yellow,
                binding.green, binding.blue, binding.purple}) {
            swatch.setOnClickListener(colorClick);
        }
        binding.colorUndo.setOnClickListener(v -> editor.undoGraffiti());
        binding.mosaicUndo.setOnClickListener(v -> editor.undoMosaic());
        binding.complete.setOnClickListener(v -> complete());
    }

    /**
     * A second tap on the selected tool puts it down.
     */
    private void selectTool(int mode) {
        // Tapping the active tool switches to MODE_NONE. For example, in graffiti mode a tap on
        // graffiti gives MODE_NONE, while a tap on mosaic gives MODE_MOSAIC.
        int now = binding.picEditor.getMode() == mode ? PictureEditorView.MODE_NONE : mode;
        binding.picEditor.setMode(now);
        binding.graffiti.setSelected(now == PictureEditorView.MODE_GRAFFITI);
        binding.mosaic.setSelected(now == PictureEditorView.MODE_MOSAIC);
        binding.screenshot.setSelected(now == PictureEditorView.MODE_CLIP);
        binding.colorBar.setVisibility(now == PictureEditorView.MODE_GRAFFITI ? View.VISIBLE : View.GONE);
        binding.mosaicUndo.setVisibility(now == PictureEditorView.MODE_MOSAIC ? View.VISIBLE : View.GONE);
    }

    private Bitmap loadBitmap() {
        // The path wins when it names an existing file, and then the uri is never tried, even if
        // decodeFile returns null.
        if (path != null && new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        if (uri == null) {
            return null;
        }
        // Any failure to open or decode, including a missing or forbidden uri, yields null and so
        // closes the dialog.
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void complete() {
        File dir = new File(requireContext().getCacheDir(), "picture_editor");
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name in the same folder.
        File file = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try {
            binding.picEditor.save(file);
            if (callback != null) {
                callback.onFinish(file.getAbsolutePath(), Uri.fromFile(file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.dismiss();
        }
    }
}
