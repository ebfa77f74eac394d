/*
 * Robolectric tests that drive EditPictureActivity through its real views: opening it from home,
 * picking or capturing a picture, using each tool of the bottom list, undo and redo, sharing,
 * saving, and the confirmation on leaving. The helpers reproduce user clicks and then run the main
 * looper, so posted work lands before the asserts. Work that finishes on other threads, such as
 * decoding, saving and sharing, is awaited with HomeTabsTest.waitFor. Permissions are granted and
 * FileProvider's static cache is emptied before each test, because both outlive a single test.
 */
package com.evmerio.diyemoji.creator;

import static com.evmerio.diyemoji.creator.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ja.burhanrashid52.photoeditor.DrawingView;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditPictureTest {

    @Before
    public void grant() {
        // Storage is granted first so that save and share take the path without permission
        // requests; sharesWithoutStoragePermission withdraws it again after this runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Opens the editor from home's editPicture button. */
    private static EditPictureActivity openEditor() {
        // The editor is reached through home's button, so the intent home really sends is checked
        // and then reused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.editPicture).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; the editor is built
        // from that same intent so its extras reach it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPictureActivity.class.getName(), started.getComponent().getClassName());
        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * The tools sit in a scrolling list, and findViewHolderForAdapterPosition returns null for
     * rows that are not laid out. The row is therefore scrolled to, and 100 ms of looper time lets
     * the scroll's layout run before the click; a row that still had no holder would make the
     * click throw.
     */
    private static void clickTool(Activity activity, int position) {
        RecyclerView tools = activity.findViewById(R.id.rv_tool);
        tools.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a text through the Text tool's dialog. */
    private static void addText(Activity activity, String text) {
        // Position 2 of the tool list is the Text tool; the dialog it opens must already be
        // showing.
        clickTool(activity, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        dialog.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closing after Done shows that the text was accepted.
        assertFalse(dialog.isShowing());
    }

    /**
     * Walks the tree below v depth-first. A TextView counts 1 if its text equals text and 0
     * otherwise, a ViewGroup sums its children, and any other view gives 0. For example, one added
     * "Hello" label gives 1, and 0 after undo.
     */
    private static int textViewsShowing(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += textViewsShowing(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void picksImageAddsTextUndoRedoSavesAndShares() throws Exception {
        EditPictureActivity activity = openEditor();
        PhotoEditorView photo = activity.findViewById(R.id.photo_editor);

        // The pick is a real 64x64 PNG file, so the activity has actual data to decode from the
        // file Uri.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The current bitmap is kept so that the wait below can see, by object identity, when the
        // picked picture has replaced it.
        Bitmap placeholder = ((BitmapDrawable) photo.getSource().getDrawable()).getBitmap();
        activity.findViewById(R.id.pick_image).performClick();
        // The pick button starts a chooser, and the GET_CONTENT intent it wraps is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The file Uri is delivered as the result for that very chooser intent, as a gallery would
        // return it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> ((BitmapDrawable) photo.getSource().getDrawable()).getBitmap() != placeholder);

        // A brush stroke after the pick is undone, redone, and makes Back ask; it is undone again
        // so that the save below holds only the text.
        clickTool(activity, 0);
        // The Brush tool opens a shape dialog; dismissing it keeps the default brush.
        ShadowDialog.getLatestDialog().dismiss();
        // The DrawingView is found among the photo view's children by type; if there were none,
        // drawing would stay null and the first touch would throw.
        DrawingView drawing = null;
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof DrawingView) drawing = (DrawingView) photo.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        // Down, move and up form a single stroke from (10,10) to (60,60). getDrawingPath().first
        // holds the strokes drawn, so its size goes 1, 0 and 1 through draw, undo and redo.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 60, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 60, 0));
        assertEquals(1, drawing.getDrawingPath().first.size());
        activity.findViewById(R.id.undo).performClick();
        assertEquals(0, drawing.getDrawingPath().first.size());
        activity.findViewById(R.id.redo).performClick();
        assertEquals(1, drawing.getDrawingPath().first.size());
        // With a stroke on the picture, Back shows the dialog that has an exit button instead of
        // finishing.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(confirm.findViewById(R.id.exit));
        confirm.dismiss();
        // This removes the stroke again.
        activity.findViewById(R.id.undo).performClick();

        addText(activity, "Hello");
        assertEquals(1, textViewsShowing(photo, "Hello"));
        activity.findViewById(R.id.undo).performClick();
        assertEquals(0, textViewsShowing(photo, "Hello"));
        activity.findViewById(R.id.redo).performClick();
        assertEquals(1, textViewsShowing(photo, "Hello"));

        // Share writes the edited picture and hands it out through a content Uri of the app's
        // FileProvider authority. Opening that Uri and decoding it shows that the file holds an
        // image.
        activity.findViewById(R.id.share).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below reads the same one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.evmerio.diyemoji.creator.provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }

        // Saved pictures go to Pictures/mix_emoji; once the success toast appears, the .png files
        // there are counted.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mix_emoji");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // A freshly created ARGB_8888 bitmap is fully transparent, so an opaque centre pixel shows
        // that the saved image is not simply the transparent pick.
        assertEquals(255, Color.alpha(out.getPixel(out.getWidth() / 2, out.getHeight() / 2)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void sharesWithoutStoragePermission() throws Exception {
        // This undoes the grant made in grant(), so share has to pass through the permission
        // requests first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EditPictureActivity activity = openEditor();
        activity.findViewById(R.id.share).performClick();
        // Past the permission requests, the share chooser opens.
        Intent[] chooser = {null};
        waitFor(() -> {
            // Each poll drains started intents until a chooser appears, skipping any others
            // started before it. A later poll resumes from where the queue was left.
            for (Intent next; chooser[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertEquals(Intent.ACTION_SEND, chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void cameraPhotoLoadsIntoTheEditorRecreatedMeanwhile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission plus an activity that resolves ACTION_IMAGE_CAPTURE let the camera
        // button find an app to start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The editor is built directly and its controller is kept, so that it can be recreated
        // later.
        ActivityController<EditPictureActivity> controller =
                Robolectric.buildActivity(EditPictureActivity.class, new Intent(app, EditPictureActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        // The camera app writes its photo while the editor is recreated, e.g. on rotation.
        File[] photos = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, name) -> name.startsWith("JPEG_smiley_"));
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Solid blue lets the loaded picture be told apart from the placeholder by one pixel.
        // BitmapFactory decodes by content, so the PNG data loads whatever the name says.
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // recreate destroys and rebuilds the activity, so the new instance must still learn which
        // file the camera was given.
        controller.recreate();
        EditPictureActivity editor = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoEditorView view = editor.findViewById(R.id.photo_editor);
        Bitmap placeholder = ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
        // The result goes straight to the new instance with request code 52 and null data, so
        // finding the photo cannot rely on the result intent.
        editor.onActivityResult(52, Activity.RESULT_OK, null);
        waitFor(() -> ((BitmapDrawable) view.getSource().getDrawable()).getBitmap() != placeholder);
        Bitmap shown = ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * The list is measured to 720 px wide (360dp at xhdpi) and at most 1200 px tall, then laid out
     * by hand, so its view holders exist for findViewHolderForAdapterPosition.
     */
    private static RecyclerView dialogList(int id) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void eachToolOpensItsDialogOrStripAndEditsThePicture() {
        EditPictureActivity activity = openEditor();
        PhotoEditorView photo = activity.findViewById(R.id.photo_editor);
        TextView title = activity.findViewById(R.id.title);

        clickTool(activity, 0);
        Dialog shape = ShadowDialog.getLatestDialog();
        assertTrue(shape.isShowing());
        // The shape dialog opens with the brush chosen.
        assertTrue(((RadioButton) shape.findViewById(R.id.radio_brush)).isChecked());
        ((RadioButton) shape.findViewById(R.id.radio_oval)).performClick();
        // Picking the colour at position 3 both closes the dialog and switches the title to Brush.
        dialogList(R.id.rv_color).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(shape.isShowing());
        assertEquals(activity.getString(R.string.brush), title.getText().toString());
        clickTool(activity, 0);
        // Reopening the dialog shows that the oval choice was kept.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_oval)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        clickTool(activity, 1);
        assertEquals(activity.getString(R.string.eraser), title.getText().toString());

        clickTool(activity, 3);
        Dialog emojis = ShadowDialog.getLatestDialog();
        // The first emoji's text is read before the click, so the count below looks for exactly
        // that label on the picture.
        String emoji = ((TextView) dialogList(R.id.rv_emoji).findViewHolderForAdapterPosition(0).itemView).getText().toString();
        dialogList(R.id.rv_emoji).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(emojis.isShowing());
        assertEquals(1, textViewsShowing(photo, emoji));

        clickTool(activity, 4);
        Dialog stickers = ShadowDialog.getLatestDialog();
        // The sticker dialog reuses the rv_emoji id and offers 4 stickers.
        assertEquals(4, dialogList(R.id.rv_emoji).getAdapter().getItemCount());
        int before = photo.getChildCount();
        dialogList(R.id.rv_emoji).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(stickers.isShowing());
        // A sticker adds exactly one child view to the photo view.
        assertEquals(before + 1, photo.getChildCount());
        assertEquals(activity.getString(R.string.sticker), title.getText().toString());

        View strip = activity.findViewById(R.id.filter_layout);
        clickTool(activity, 5);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(activity.getString(R.string.filter), title.getText().toString());
        activity.findViewById(R.id.cancel_filter).performClick();
        // 400 ms of looper time lets the strip's delayed hiding run before GONE is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingUnsavedEdits() throws Exception {
        EditPictureActivity clean = openEditor();
        // With no edits, the back button finishes at once, without a dialog.
        clean.findViewById(R.id.back).performClick();
        assertTrue(clean.isFinishing());

        EditPictureActivity edited = openEditor();
        addText(edited, "Hi");
        edited.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(edited.getString(R.string.content_exit_edit_picture),
                ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        // Confirming saves: the success toast appears and the activity stays open.
        confirm.findViewById(R.id.confirm).performClick();
        assertFalse(confirm.isShowing());
        waitFor(() -> edited.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edited.isFinishing());

        // A new text makes the picture unsaved again; this time Exit discards it and finishes.
        addText(edited, "Hi");
        edited.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(edited.isFinishing());
    }
}
