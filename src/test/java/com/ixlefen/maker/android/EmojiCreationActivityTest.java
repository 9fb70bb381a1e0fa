/*
 * Drives the launcher activity under Robolectric with native graphics and checks the face editor
 * end to end. It covers default parts, picking from the pager grids, dragging and pinching, the
 * random, preset and reset buttons, the text sheet and text activity, saving, sharing, re-editing
 * a saved face and leaving. Helpers read sticker names per view, send synthetic touches and query
 * saved files and their Sticker rows. Each test begins from a fresh launch.
 */
package com.ixlefen.maker.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.adapter.EmojiPagerAdapter;
import com.app.collection.EmojiType;
import com.app.collection.StickerInfo;
import com.app.db.DbHelper;
import com.app.db.DbUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import co.mobiwise.materialintro.view.MaterialIntroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiCreationActivityTest {
    private EmojiCreationActivity activity;

    @Before
    public void launch() throws Exception {
        // T is inferred from the field type, so a launcher that is not EmojiCreationActivity fails
        // here with ClassCastException.
        activity = Launch.start(null);
    }

    private StickerView view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Maps each sticker of a view, in list order, to its drawable entry name such as base1. Any
     * sticker that is not a DrawableSticker fails the cast.
     */
    private List<String> parts(int id) {
        List<String> names = new ArrayList<>();
        for (Sticker sticker : view(id).getStickers()) {
            names.add(activity.getResources().getResourceEntryName(((DrawableSticker) sticker).resId));
        }
        return names;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Advances the paused main looper by one second so that posted work and short animations run
     * before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * touches with one pointer for each x, y pair
     */
    private static void touch(View view, int action, float... xy) {
        // The pointer count is half the number of values, so an odd trailing value is ignored.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so pointer 1 is always the second pair.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0, event time now, precision 1 and every other field neutral.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, properties.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private List<StickerInfo> rows(File file) throws Exception {
        // Quotes are doubled so that a name like it's.png stays one SQL literal. The leading space
        // is needed because getAllData appends this right after the table name.
        return DbHelper.getAllData("Sticker", " where FileName = '" + file.getName().replace("'", "''") + "'", StickerInfo.class);
    }

    private File[] savedFiles() {
        // Saves are expected in the stickers folder under the files dir. listFiles gives null when
        // the folder is absent, which is mapped to an empty array.
        File[] files = new File(activity.getFilesDir(), "stickers").listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Expects one default part in each of five views, seven tabs with icons, and the intro overlay
     * as the decor view's last child.
     */
    @Test
    public void launchShowsDefaultFaceTabsAndIntro() throws Exception {
        assertEquals(List.of("base1"), parts(R.id.sticker_view_base));
        assertEquals(List.of("ojos_1"), parts(R.id.sticker_view_eyes));
        assertEquals(List.of("cejas_1"), parts(R.id.sticker_view_eye_brows));
        assertEquals(List.of("mouth_1"), parts(R.id.sticker_view_mouth));
        assertEquals(List.of("hair_1"), parts(R.id.sticker_view_hair));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialIntroView);

        // The second launch shares SharedPreferences, and the intro's usage id was recorded on the
        // first show, so no overlay is expected.
        decor = (ViewGroup) ((Activity) Launch.start(null)).getWindow().getDecorView();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialIntroView);
    }

    /**
     * Selecting tab 1 should unlock only the eyes view. Eyes cell 4 is ojos_5, added beside
     * ojos_1. Base cell 2 is base3, which should also become SELECTED_BASE, with the pager left on
     * page 0.
     */
    @Test
    public void pickingAPartAddsItToItsViewAndLocksTheOthers() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertFalse(view(R.id.sticker_view_eyes).isLocked());
        assertTrue(view(R.id.sticker_view_base).isLocked());
        // getItem returns the existing fragment from the list, and its view is the GridView built
        // in onCreateView.
        GridView eyes = (GridView) ((EmojiPagerAdapter) pager.getAdapter()).getItem(1).getView();
        eyes.performItemClick(null, 4, 4);
        assertEquals(List.of("ojos_1", "ojos_5"), parts(R.id.sticker_view_eyes));

        GridView bases = (GridView) ((EmojiPagerAdapter) pager.getAdapter()).getItem(0).getView();
        bases.performItemClick(null, 2, 2);
        assertEquals(List.of("base1", "base3"), parts(R.id.sticker_view_base));
        assertEquals(R.drawable.base3, EmojiCreationActivity.SELECTED_BASE);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * A drag that starts on the base sticker should move only the base, by the finger's 30, 20,
     * leave the eyes where they were and set changesMade.
     */
    @Test
    public void draggingMovesTheStickerOfTheUnlockedViewAndMarksTheChange() {
        View frame = activity.findViewById(R.id.frame_emoji_creation);
        Sticker base = view(R.id.sticker_view_base).getStickers().get(0);
        Sticker eyes = view(R.id.sticker_view_eyes).getStickers().get(0);
        // Starting at the sticker's own position puts the touch on it.
        float x = base.x, y = base.y;
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(frame, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(x + 30, base.x, 0.01);
        assertEquals(y + 20, base.y, 0.01);
        assertEquals(x, eyes.x, 0.01);
        assertTrue(activity.changesMade);

        float scale = base.scale;
        x = base.x;
        y = base.y;
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        // The second pointer goes down 20 px right of the first, then moves 40 px below it. The
        // distance doubles from 20 to 40 and the vector turns from 0° to 90°, so scale should
        // double and rotation reach 90 while x holds.
        touch(frame, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 20, y);
        touch(frame, MotionEvent.ACTION_MOVE, x, y, x, y + 40);
        assertEquals(2 * scale, base.scale, 0.01);
        assertEquals(90, base.rotation, 0.01);
        assertEquals(x, base.x, 0.01);
    }

    /**
     * The random button should leave one base from base1 to base20, one eyes part and no hair. The
     * menu's random item should clear hair added just before it.
     */
    @Test
    public void randomFromTheButtonAndTheMenuMakesANewFace() {
        click(R.id.btn_random);
        assertEquals(1, parts(R.id.sticker_view_base).size());
        // Matches 1 to 9, 10 to 19, or 20.
        assertTrue(parts(R.id.sticker_view_base).get(0).matches("base([1-9]|1[0-9]|20)"));
        assertEquals(1, parts(R.id.sticker_view_eyes).size());
        assertEquals(List.of(), parts(R.id.sticker_view_hair));

        click(R.id.btn_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem random = popup.getMenu().findItem(R.id.item_random);
        view(R.id.sticker_view_hair).addSticker(new DrawableSticker(activity, R.drawable.hair_2));
        // The item listener is called directly, since no menu view is clicked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(random);
        assertEquals(List.of(), parts(R.id.sticker_view_hair));
        assertEquals(1, parts(R.id.sticker_view_mouth).size());
    }

    /**
     * carafeliz should add the _2 part to each of five views, after the defaults. feliz should add
     * a third set with base 1 to 4, eyes 1 to 3 and mouth 1 to 4.
     */
    @Test
    public void felizAndCarafelizAddAFace() {
        click(R.id.btn_carafeliz);
        assertEquals("base2", parts(R.id.sticker_view_base).get(1));
        assertEquals("ojos_2", parts(R.id.sticker_view_eyes).get(1));
        assertEquals("mouth_2", parts(R.id.sticker_view_mouth).get(1));
        assertEquals("cejas_2", parts(R.id.sticker_view_eye_brows).get(1));
        assertEquals("hair_2", parts(R.id.sticker_view_hair).get(1));

        click(R.id.btn_feliz);
        assertTrue(parts(R.id.sticker_view_base).get(2).matches("base[1-4]"));
        assertTrue(parts(R.id.sticker_view_eyes).get(2).matches("ojos_[1-3]"));
        assertTrue(parts(R.id.sticker_view_mouth).get(2).matches("mouth_[1-4]"));
    }

    /**
     * After carafeliz, delete should leave only the default base, eyes and mouth, with eyebrows
     * and hair empty.
     */
    @Test
    public void resetLeavesBaseEyesAndMouth() {
        click(R.id.btn_carafeliz);
        click(R.id.btn_delete);
        assertEquals(List.of("base1"), parts(R.id.sticker_view_base));
        assertEquals(List.of("ojos_1"), parts(R.id.sticker_view_eyes));
        assertEquals(List.of("mouth_1"), parts(R.id.sticker_view_mouth));
        assertEquals(List.of(), parts(R.id.sticker_view_eye_brows));
        assertEquals(List.of(), parts(R.id.sticker_view_hair));
    }

    /**
     * The text button should expand the sheet and unlock only the text view. Close collapses and
     * hides it; two more presses open it and collapse it again.
     */
    @Test
    public void textButtonOpensAndClosesTheSheet() {
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.container_text_fragment));
        click(R.id.btn_add_text);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertFalse(view(R.id.sticker_view_text).isLocked());
        assertTrue(view(R.id.sticker_view_base).isLocked());
        click(R.id.btn_sheet_close);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(View.GONE, activity.findViewById(R.id.container_text_fragment).getVisibility());
        click(R.id.btn_add_text);
        click(R.id.btn_add_text);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    /**
     * Takes the intent the editor started for a result and builds the TextActivity it names
     * through setup.
     */
    private TextActivity openText() {
        click(R.id.btn_open_text);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TextActivity.class, started).setup().get();
    }

    /**
     * Delivers the text activity's result code back to the editor with no data intent. The request
     * is matched through the started intent.
     */
    private void returnFrom(TextActivity textActivity) {
        assertTrue(textActivity.isFinishing());
        shadowOf(activity).receiveResult(textActivity.getIntent(), shadowOf(textActivity).getResultCode(), null);
    }

    /**
     * Two typed texts should land in the text view in order. A run closed with back returns
     * RESULT_CANCELED and must add nothing, even though textSticker still holds Adiós.
     */
    @Test
    public void typedTextsLandInTheTextView() {
        for (String text : new String[]{"Hola", "Adiós"}) {
            TextActivity textActivity = openText();
            ((EditText) textActivity.findViewById(R.id.et_text)).setText(text);
            textActivity.findViewById(R.id.btn_done).performClick();
            returnFrom(textActivity);
        }
        List<Sticker> texts = view(R.id.sticker_view_text).getStickers();
        assertEquals("Hola", ((TextSticker) texts.get(0)).getText());
        assertEquals("Adiós", ((TextSticker) texts.get(1)).getText());

        TextActivity cancelled = openText();
        cancelled.onBackPressed();
        returnFrom(cancelled);
        assertEquals(2, texts.size());
    }

    /**
     * Save should show a dialog whose picture appears after background work; the loop waits up to
     * 2 s for it. A second save after carafeliz should give two files with 5 and 10 rows: the five
     * default parts, then two per view.
     */
    @Test
    public void savingTwoFacesWritesTwoPicturesAndTheirRows() throws Exception {
        click(R.id.btn_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = dialog.findViewById(R.id.iv_emoji);
        // The sleep lets background work finish, and idle runs what it posted to the main thread.
        for (int i = 0; i < 20 && picture.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(picture.getDrawable());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        click(R.id.btn_carafeliz);
        click(R.id.btn_save);

        File[] files = savedFiles();
        assertEquals(2, files.length);
        List<Integer> rowCounts = new ArrayList<>(List.of(rows(files[0]).size(), rows(files[1]).size()));
        // Sorted because listFiles gives no order.
        rowCounts.sort(null);
        assertEquals(List.of(5, 10), rowCounts);
    }

    /**
     * Share should save exactly one file and offer it in a chooser as an image/png content URI
     * ending with its name.
     */
    @Test
    public void shareOffersThePicture() {
        click(R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(1, savedFiles().length);
        assertTrue(uri.getPath().endsWith(savedFiles()[0].getName()));
    }

    /**
     * A face moved by 15, 10 is saved, then reopened through the File extra with its base
     * position, scale and hair restored. Saving again should delete the old file and finish with
     * RESULT_OK, returning a new file with five rows.
     */
    @Test
    public void editingASavedFaceRebuildsItAndReplacesTheFile() throws Exception {
        View frame = activity.findViewById(R.id.frame_emoji_creation);
        Sticker base = view(R.id.sticker_view_base).getStickers().get(0);
        touch(frame, MotionEvent.ACTION_DOWN, base.x, base.y);
        touch(frame, MotionEvent.ACTION_MOVE, base.x + 15, base.y + 10);
        click(R.id.btn_save);
        File saved = savedFiles()[0];
        // Finishing the first editor makes the relaunch a separate edit.
        activity.finish();

        activity = Launch.start(new Intent().putExtra("File", saved));
        Sticker restored = view(R.id.sticker_view_base).getStickers().get(0);
        assertEquals(base.x, restored.x, 0.01);
        assertEquals(base.y, restored.y, 0.01);
        assertEquals(base.scale, restored.scale, 0.01);
        assertEquals(List.of("hair_1"), parts(R.id.sticker_view_hair));

        click(R.id.btn_save);
        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File returned = (File) shadowOf(activity).getResultIntent().getSerializableExtra("File");
        assertTrue(returned.exists());
        assertEquals(5, rows(returned).size());
    }

    /**
     * Rows are written under a name containing a quote, so loading them goes through the doubled
     * quote in the query. The base view should come back as base1 then base2, with base2 selected.
     */
    @Test
    public void aFileNameWithAQuoteStillFindsItsRows() throws Exception {
        click(R.id.btn_carafeliz);
        DbUtil.saveStickerState("it's.png", view(R.id.sticker_view_base), EmojiType.BASE.toString(), 0);

        activity = Launch.start(new Intent().putExtra("File", new File("it's.png")));
        assertEquals(List.of("base1", "base2"), parts(R.id.sticker_view_base));
        assertEquals(R.drawable.base2, EmojiCreationActivity.SELECTED_BASE);
    }

    /**
     * With changesMade set, back should ask first: no keeps the activity and yes finishes it.
     */
    @Test
    public void backLeavesAtOnceOrAsksWhenThereAreChanges() {
        activity.changesMade = true;
        activity.onBackPressed();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Right after launch, close should finish without asking.
     */
    @Test
    public void backWithoutChangesCloses() {
        click(R.id.btn_close);
        assertTrue(activity.isFinishing());
    }
}
