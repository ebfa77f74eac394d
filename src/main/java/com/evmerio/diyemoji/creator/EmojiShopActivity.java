/*
 * Lets the user put text on an emoji view, choose its typeface from the fonts bundled in assets,
 * and save the view as a picture. The font list is built once in onCreate and backs both the
 * adapter and the typeface lookup, so a row position maps straight to its file. Saving draws the
 * whole emoji view, text included, into a bitmap.
 */
package com.evmerio.diyemoji.creator;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.adapter.FontTextAdapter;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Text in emoji: a plain emoji with a text on it. Tapping the emoji asks for the text, a font from
 * assets/fonts sets its typeface, and save writes the picture to the album.
 */
public class EmojiShopActivity extends AppCompatActivity {
    private View emojiView;
    private TextView tvEmojiChar;
    /**
     * Asset paths relative to the asset root ("fonts/" plus a file name), the form
     * Typeface.createFromAsset expects.
     */
    private final ArrayList<String> fonts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_emojishop_activity);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        emojiView = findViewById(R.id.rltEmojiBig);
        tvEmojiChar = findViewById(R.id.tvEmojiChar);
        emojiView.setOnClickListener(v -> openInputDialog());

        try {
            // If listing throws, fonts stays empty and the font list shows no rows.
            for (String name : getAssets().list("fonts")) fonts.add("fonts/" + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView rvFont = findViewById(R.id.rv_font);
        rvFont.setLayoutManager(new LinearLayoutManager(this));
        // position indexes the same fonts list the adapter was given, so it always names an
        // existing asset path.
        rvFont.setAdapter(new FontTextAdapter(fonts, this, position ->
                tvEmojiChar.setTypeface(Typeface.createFromAsset(getAssets(), fonts.get(position)))));

        findViewById(R.id.imgSaveEmojiShop).setOnClickListener(v -> {
            // Captures emojiView at its current size, with the text and typeface on screen; a view
            // with zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(emojiView.getWidth(), emojiView.getHeight(), Bitmap.Config.ARGB_8888);
            emojiView.draw(new Canvas(bitmap));
            // saveBitmap gives back the written file or null, and that alone picks which toast
            // appears.
            boolean saved = new UltilsMethod(this).saveBitmap(bitmap, false) != null;
            Toast.makeText(this, saved ? R.string.save_success : R.string.save_fail, Toast.LENGTH_SHORT).show();
        });
    }

    private void openInputDialog() {
        // A fresh dialog is built on every tap; nothing keeps a reference to it after dismissal.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_emojishop);
        EditText edtInput = dialog.findViewById(R.id.edtInputEmojishop);
        dialog.findViewById(R.id.tvCancelAddText).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvOKAddText).setOnClickListener(v -> {
            // Empty input keeps the current text.
            if (edtInput.getText().length() > 0) tvEmojiChar.setText(edtInput.getText().toString());
            dialog.dismiss();
        });
        dialog.show();
    }
}
