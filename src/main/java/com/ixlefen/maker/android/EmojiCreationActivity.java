/*
 * Runs an emoji editor in which each facial part (base, eyes, eyebrows, mouth, hair, goggles,
 * wearables, hands, hat and text) sits in its own StickerView layered inside one frame, while a
 * tabbed ViewPager of EmojiListFragment pickers chooses which layer is editable. onCreate binds
 * the views and buttons, and onPostCreate builds the tabs. Once the pager has run its posted task,
 * the activity either seeds a default face or rebuilds a saved one from the Sticker table, found
 * by file name. Tab changes and the text bottom sheet both go through lockUnlockSticker, so that
 * only one layer takes touches at a time. Saving renders the frame to a file and stores each
 * non-text layer's state in the database, then either shows a dialog or hands the new file back to
 * the caller; any sticker touch sets changesMade, which makes Back ask before leaving.
 */
package com.ixlefen.maker.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.app.adapter.EmojiPagerAdapter;
import com.app.anim.ElasticAction;
import com.app.collection.EmojiType;
import com.app.collection.StickerInfo;
import com.app.db.DbHelper;
import com.app.db.DbUtil;
import com.app.fragment.EmojiListFragment;
import com.app.helper.AlertManager;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.helper.Utility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiCreationActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Static, so the value outlives this activity instance and is shared with the pickers.
     * onDestroy resets only this field to base1, while the other SELECTED_ fields keep the last
     * pick made in any instance.
     */
    public static int SELECTED_BASE = R.drawable.base1;
    /**
     * The last resource id chosen for each part, written by the matching add method before it adds
     * the sticker.
     */
    public static int SELECTED_eyebrow=R.drawable.cejas_1;
    public static int SELECTED_eyes = R.drawable.ojos_1;
    public static int SELECTED_hair = R.drawable.hair_1;
    public static int SELECTED_mouth = R.drawable.mouth_1;
    public static int[] DRAWABLE_ARRAY = {R.drawable.base1,R.drawable.ojos_1,R.drawable.mouth_1};

    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set by the shared touch listener whenever any layer is touched, and cleared only after a
     * save produces an existing file. onBackPressed reads it to decide between the exit alert and
     * a plain back.
     */
    public boolean changesMade = false;
    /**
     * The emoji file passed in the "File" extra; null means a new emoji. When it is set, startup
     * loads the layers from the database by its name, and saving deletes it and returns the new
     * file as the result instead of showing the save dialog.
     */
    public File updateFile;
    /**
     * The activity itself, kept so the anonymous click listeners can pass it to the save and share
     * handlers.
     */
    Activity yo;
    TabLayout tabLayout;
    ViewPager viewPager;
    FrameLayout layoutEmojiCreation;
    RelativeLayout containerBottomSheet;
    LinearLayout tabBottomLayout;
    StickerView stickerViewBase;
    StickerView stickerViewEyes;
    StickerView stickerViewMouth;
    StickerView stickerViewEyebrows;
    StickerView stickerViewHand;
    StickerView stickerViewHat;
    StickerView stickerViewWeard;
    StickerView stickerViewHair;
    StickerView stickerViewGoggle;
    StickerView stickerViewText;
    FloatingActionButton fab;
    ImageView btnDelete;
    ImageView btnRandom;
    ImageView imgRandom;
    ImageView btnShare;
    ImageView btnText;
    ImageView imgMenu;
    /**
     * reviewInfo stays null until the review request started in initReviews succeeds, and
     * askForReview does nothing while it is null.
     */
    ReviewManager manager;
    ReviewInfo reviewInfo;


    private EmojiPagerAdapter pagerAdapter;
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * One listener instance is shared by all ten layers, so a touch on any layer marks the emoji
     * as changed.
     */
    private StickerView.OnStickerTouchListener onStickerTouchListener = new StickerView.OnStickerTouchListener() {
        @Override
        public void onTouchSticker() {
            changesMade = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_creation);
        // masstickers looks up btn_random through findViewById, so it has to run after
        // setContentView has inflated the layout.
        masstickers();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        yo = this;
        // A launch without the extra leaves this null, which selects the default-face path in
        // onPostCreate and the dialog path in onSaveClickEvent.
        updateFile = (File) getIntent().getSerializableExtra("File");
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        layoutEmojiCreation = findViewById(R.id.frame_emoji_creation);
        containerBottomSheet = findViewById(R.id.container_text_fragment);
        tabBottomLayout = findViewById(R.id.tab_container_layout);

        stickerViewBase = findViewById(R.id.sticker_view_base);
        stickerViewEyes = findViewById(R.id.sticker_view_eyes);
        stickerViewMouth = findViewById(R.id.sticker_view_mouth);
        stickerViewEyebrows = findViewById(R.id.sticker_view_eye_brows);
        stickerViewHand = findViewById(R.id.sticker_view_hand);
        stickerViewHat = findViewById(R.id.sticker_view_hat);
        stickerViewWeard = findViewById(R.id.sticker_view_weard);

        stickerViewHair = findViewById(R.id.sticker_view_hair);
        stickerViewGoggle = findViewById(R.id.sticker_view_goggle);
        stickerViewText = findViewById(R.id.sticker_view_text);
        btnText = findViewById(R.id.btn_add_text);
        imgRandom=findViewById(R.id.btn_random);
        imgRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRandomEvent(v);

            }
        });

        // Toggles the text bottom sheet. Container visibility and sheet state are switched
        // together, and the state change then reaches the callback below, which relocks the
        // layers.
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElasticAction.doAction(v, 200, 1, 1);
                // bottomSheetBehavior is assigned further down in onCreate; this only runs on a
                // click, which comes after onCreate has finished.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    containerBottomSheet.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    containerBottomSheet.setVisibility(View.GONE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        fab = findViewById(R.id.fab);
        btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteAllStickerEvent(v);
            }
        });

        // The FAB hides itself and reveals the tab bar that holds the pickers.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab.setVisibility(View.GONE);
                tabBottomLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseEvent(v);
            }
        });

        // Despite the handler's name, this button only collapses and hides the sheet. Text
        // stickers are added in onActivityResult once TextActivity returns.
        findViewById(R.id.btn_sheet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddTextStickerEvent(v);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClickEvent(v, yo);
            }
        });


        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickEvent(v, yo);
            }
        });

        // Opens TextActivity for a result with request code 1; the sticker it produces is picked
        // up in onActivityResult.
        findViewById(R.id.btn_open_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddTextSticker(v);
            }
        });


        //this is sticker touch listener
        stickerViewBase.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewEyebrows.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewEyes.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHand.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHat.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewMouth.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewWeard.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHair.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewGoggle.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewText.setOnStickerTouchListener(onStickerTouchListener);

        // this is clickable part of frame layout
        containerBottomSheet.setOnClickListener(null);

        // Passing null to setOnClickListener on the line above still marks the container
        // clickable, so taps on the sheet are consumed by it. BottomSheetBehavior.from requires
        // the container to carry a bottom sheet behavior inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(containerBottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // On collapse, the lock returns to the layer for the current pager tab. On expand,
                // position 7 is passed, which lockUnlockSticker maps to the text layer, so only
                // text can be moved while the sheet is open. Dragging and settling leave the locks
                // unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                        lockUnlockSticker(viewPager.getCurrentItem());
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                        lockUnlockSticker(7);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        initReviews();
    }
    private void makeIntroNotRunAgain() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean isIntroActivityOpnendBefore = sharedPreferences.getBoolean("isAlreadyShown3", false);

        if (!isIntroActivityOpnendBefore) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isAlreadyShown3", false);
            editor.commit();

        }
    }
    /**
     * Shows a spotlight intro on the random button with a 500 ms delay. The four intro builders in
     * this class differ only in text, shape, target view and usage id, and the library records
     * each intro under its usage id.
     */
    private void masstickers(){
        makeIntroNotRunAgain();
        MaterialIntroView.Builder builder =new MaterialIntroView.Builder(this);
        builder.enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(getString(R.string.txtrandom))
                .setShape(ShapeType.CIRCLE)
                .setTarget(findViewById(R.id.btn_random))
                .setUsageId("random").show();
    }
    /**
     * Intro that highlights the picker pager. It is triggered when getStickerView is asked for the
     * WEARD layer and when a saved WEARD layer is loaded.
     */
    private void objetos(){
        makeIntroNotRunAgain();
        MaterialIntroView.Builder builder =new MaterialIntroView.Builder(this);
        builder.enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(getString(R.string.txtobjeto))
                .setShape(ShapeType.RECTANGLE)
                .setTarget(findViewById(R.id.view_pager))
                .setUsageId("objetos").show();
    }
    /**
     * Intro that highlights the editing frame, shown after the delete button resets the face.
     */
    private void modificar(){
        makeIntroNotRunAgain();
        MaterialIntroView.Builder builder =new MaterialIntroView.Builder(this);
        builder.enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(getString(R.string.txtmodificar))
                .setShape(ShapeType.RECTANGLE)
                .setTarget(findViewById(R.id.frame_emoji_creation))
                .setUsageId("modificar").show();
    }
    /**
     * Intro that highlights the delete button, shown at the end of each random face.
     */
    private void reiniciar(){
        makeIntroNotRunAgain();
        MaterialIntroView.Builder builder =new MaterialIntroView.Builder(this);
        builder.enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(getString(R.string.txtreinicio))
                .setShape(ShapeType.CIRCLE)
                .setTarget(findViewById(R.id.btn_delete))
                .setUsageId("reinicio").show();
    }
    /**
     * Views have no height until they are measured, so the sheet container is sized here rather
     * than in onCreate. It is set to the tab bar height plus the ad height, for example 120 px +
     * 150 px = 270 px. onLayoutChild then lets the behavior recompute its offsets for the new
     * size.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (containerBottomSheet.getHeight() != tabBottomLayout.getHeight()) {
            containerBottomSheet.getLayoutParams().height = tabBottomLayout.getHeight()+mAdView.getHeight();
            containerBottomSheet.requestLayout();

            bottomSheetBehavior.onLayoutChild(findViewById(R.id.coordinator_layout)
                    , containerBottomSheet, 0);

        }


    }



    /**
     * Asks Play for review data as soon as the activity opens, so that it can already be in hand
     * when a save succeeds. A failed request only logs and leaves reviewInfo null.
     */
    private void initReviews(){
        manager = ReviewManagerFactory.create(EmojiCreationActivity.this);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task1.getResult();
                Log.e("Review","reviewInfo");

            } else {
                // There was some problem, just log it.
                Log.e("Review","task");
            }
        });
    }
    /**
     * Called only from the OK button of the save dialog.
     */
    private void askForReview(){
        if (reviewInfo != null){
            Task<Void> flow = manager.launchReviewFlow(EmojiCreationActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // The flow has finished; the result is only logged.
                Log.e("Review","task2");
            });
        }
    }

    /**
     * Inflates menu main2 into a popup anchored at v, and sends every pick to onMenuItemClick.
     */
    public void showMenu(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.main2, popup.getMenu());
        popup.show();
    }

    /**
     * Each add method records the pick, adds a DrawableSticker to its own layer, selects tab 0 and
     * refreshes the pickers. Selecting tab 0 fires the tab listener only if another tab was
     * selected, and it then unlocks just the base layer, whichever part was added.
     */
    public void addBase(int resId) {
        SELECTED_BASE = resId;
        stickerViewBase.addSticker(new DrawableSticker(getApplicationContext(), SELECTED_BASE));
        tabLayout.getTabAt(0).select();
        refereshFragmentOnBaseChange();
    }
    /**
     * Same steps as addBase for the eyes layer, including the jump to tab 0.
     */
    public void addeyes(int resId) {
        SELECTED_eyes = resId;
        stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext(), SELECTED_eyes));
        tabLayout.getTabAt(0).select();
        refereshFragmentOnBaseChange();
    }
    /**
     * Same steps as addBase for the mouth layer.
     */
    public void addmouth(int resId) {
        SELECTED_mouth = resId;
        stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext(), SELECTED_mouth));
        tabLayout.getTabAt(0).select();
        refereshFragmentOnBaseChange();
    }
    /**
     * Same steps as addBase for the eyebrow layer.
     */
    public void addeyebrows(int resId) {
        SELECTED_eyebrow = resId;
        stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext(), SELECTED_eyebrow));
        tabLayout.getTabAt(0).select();
        refereshFragmentOnBaseChange();
    }
    /**
     * Same steps as addBase for the hair layer, which no tab position unlocks.
     */
    public void addhair(int resId) {
        SELECTED_hair = resId;
        stickerViewHair.addSticker(new DrawableSticker(getApplicationContext(), SELECTED_hair));
        tabLayout.getTabAt(0).select();
        refereshFragmentOnBaseChange();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the seven pickers. Their order is a contract: index i must match lockUnlockSticker's
     * case i and entry i of Const.tabIcons, Const.tabIconsSelected and the txttabs string array,
     * so reordering here means reordering all of them.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        List<EmojiListFragment> fragmentList = new ArrayList<>();
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.BASE,25));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.EYES,38));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.EYE_BROWS,19));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.MOUTH,36));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.GOGGLE,12));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.WEARD,27));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.HAND,28));

        pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(pagerAdapter);
        // The limit of 9 is above the seven pages, so all pickers are kept alive once created.
        // refereshFragmentOnBaseChange still updates only the ones that are resumed.
        viewPager.setOffscreenPageLimit(9);
        tabLayout.setupWithViewPager(viewPager);

        // tabNames and both icon arrays need at least as many entries as there are tabs, or the
        // loop throws ArrayIndexOutOfBoundsException.
        String[] tabNames = getResources().getStringArray(R.array.txttabs);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setIcon(Const.tabIcons[i]);
            tab.setText(tabNames[i]);
        }

        // setupWithViewPager has already selected tab 0 before the listener below is attached, so
        // tab 0's selected icon is set here and its lock by the call that follows.
        tabLayout.getTabAt(0).setIcon(Const.tabIconsSelected[0]);

        lockUnlockSticker(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(Const.tabIconsSelected[tab.getPosition()]);
                lockUnlockSticker(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(Const.tabIcons[tab.getPosition()]);
                // Clears focus on every layer when leaving a tab, so no selection stays shown on a
                // layer that is about to be locked.
                removeAllStickerFocus();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // add default base

        viewPager.post(() -> {
            // Posted to the pager, so the layers are filled by a queued task rather than inline in
            // onPostCreate. A new emoji gets five default parts, each add ending on tab 0; an
            // existing one is rebuilt from the database by its file name.
            if(updateFile==null) {
                addBase(R.drawable.base1);
                addeyes(R.drawable.ojos_1);
                addeyebrows(R.drawable.cejas_1);
                addmouth(R.drawable.mouth_1);
                addhair(R.drawable.hair_1);
            }else{
                getEmojiFromDB(updateFile.getName());
            }
        });


    }


    /**
     * Locks all ten layers, then unlocks at most one. Positions 0–6 follow the picker order, and 7
     * is the text layer used while the sheet is open. For example, tab 3 unlocks mouth only. Any
     * other value leaves everything locked, and hair and hat have no position, so this method
     * never unlocks them.
     */
    public void lockUnlockSticker(int position) {
        stickerViewBase.setLocked(true);
        stickerViewEyebrows.setLocked(true);
        stickerViewEyes.setLocked(true);
        stickerViewHand.setLocked(true);
        stickerViewHat.setLocked(true);
        stickerViewMouth.setLocked(true);
        stickerViewWeard.setLocked(true);
        stickerViewHair.setLocked(true);
        stickerViewGoggle.setLocked(true);
        stickerViewText.setLocked(true);

        switch (position) {
            case 0:
                stickerViewBase.setLocked(false);
                break;
            case 1:
                stickerViewEyes.setLocked(false);
                break;
            case 2:
                stickerViewEyebrows.setLocked(false);
                break;
            case 3:
                stickerViewMouth.setLocked(false);
                break;
            case 4:
                stickerViewGoggle.setLocked(false);
                break;
            case 5:
                stickerViewWeard.setLocked(false);
                break;
            case 6:
                stickerViewHand.setLocked(false);
                break;
            case 7:
                stickerViewText.setLocked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 1 so the base picker itself is skipped, and refreshes only resumed fragments.
     * pagerAdapter is created in onPostCreate, so this must not run before then.
     */
    public void refereshFragmentOnBaseChange() {
        for (int i = 1; i < pagerAdapter.getCount(); i++) {
            EmojiListFragment fragment = pagerAdapter.getItem(i);
            if (fragment != null && fragment.isResumed()) {
                fragment.refereshList();
            }
        }
    }

    /**
     * return the relative stick view
     *
     * @param emojiType
     * @return
     */
    public StickerView getStickerView(EmojiType emojiType) {
        // Besides mapping a type to its layer, asking for WEARD also shows the objetos intro. HAT
        // and any unmatched type return null, so callers must handle a null view.
        switch (emojiType) {
            case BASE:
                return stickerViewBase;
            case EYES:
                return stickerViewEyes;
            case EYE_BROWS:
                return stickerViewEyebrows;
            case MOUTH:
                return stickerViewMouth;
            case GOGGLE:
                return stickerViewGoggle;
            case WEARD:
                objetos();
                return stickerViewWeard;
            case HAT:
                return null;
            case HAIR:
                return stickerViewHair;
            case HAND:
                return stickerViewHand;
            default:
                return null;
        }
    }

    @Override
    public void onDestroy() {
        // Only the base pick is reset, so the next editor starts its base picker from base1.
        SELECTED_BASE = R.drawable.base1;
        super.onDestroy();
    }

    /**
     * Goes through onBackPressed, so closing gets the same unsaved-changes check as the system
     * Back key.
     */
    public void onCloseEvent(View v) {
        ElasticAction.doAction(v, 200, 1, 1);
        onBackPressed();
    }

    /**
     * Builds a preset face on top of whatever layers already hold. Each resource name is the
     * type's string plus a random number, resolved by getResourceId. For example, a draw of 3 for
     * the base looks up EmojiType.BASE.toString() followed by "3".
     */
    public void feliz(View v) {
        ElasticAction.doAction(v, 200, 1, 1);
        addBase(getResourceId(EmojiType.BASE.toString() + Utility.getRandomNumberFrom(1, 4)));

        stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext()
                , getResourceId(EmojiType.EYES.toString() + Utility.getRandomNumberFrom(1, 3))));

        stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext()
                , getResourceId(EmojiType.MOUTH.toString() + Utility.getRandomNumberFrom(1, 4))));

        int itemCount = Utility.getRandomNumberFrom(1, 4);
        if (itemCount < 6) {
            stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.EYE_BROWS.toString() + itemCount)));
        }

        itemCount = Utility.getRandomNumberFrom(1, 1);
        if (itemCount < 1) {
            stickerViewWeard.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.WEARD.toString() + itemCount)));
        }

        // The hand draw runs from 1 to 80 and only values below 24 add a hand. A draw of 57, for
        // instance, leaves the hand layer untouched.
        itemCount = Utility.getRandomNumberFrom(1, 80);
        if (itemCount < 24) {
            stickerViewHand.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.HAND.toString() + itemCount)));
        }

        itemCount = Utility.getRandomNumberFrom(1, 2);
        if (itemCount < 3) {
            stickerViewHair.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.HAIR.toString() + itemCount)));
        }



        // The goggle draw works the same way over 1 to 100: a draw of 23 adds goggle 23, and a
        // draw of 24 or more adds none.
        itemCount = Utility.getRandomNumberFrom(1, 100);
        if (itemCount < 24) {
            stickerViewGoggle.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.GOGGLE.toString() + itemCount)));
        }

        // Clears the focus left by the new stickers, so the preset shows no selection.
        removeAllStickerFocus();
    }
    /**
     * Every draw here uses the range 2 to 2, so this preset picks piece 2 of each part it adds, on
     * top of the current layers.
     */
    public void carafeliz(View v) {
        ElasticAction.doAction(v, 200, 1, 1);
        addBase(getResourceId(EmojiType.BASE.toString() + Utility.getRandomNumberFrom(2, 2)));

        stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext()
                , getResourceId(EmojiType.EYES.toString() + Utility.getRandomNumberFrom(2, 2))));

        stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext()
                , getResourceId(EmojiType.MOUTH.toString() + Utility.getRandomNumberFrom(2, 2))));

        int itemCount = Utility.getRandomNumberFrom(2, 2);
        if (itemCount < 6) {
            stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.EYE_BROWS.toString() + itemCount)));
        }

        itemCount = Utility.getRandomNumberFrom(2,2);
        if (itemCount < 1) {
            stickerViewWeard.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.WEARD.toString() + itemCount)));
        }

        itemCount = Utility.getRandomNumberFrom(2, 2);
        if (itemCount < 3) {
            stickerViewHair.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.HAIR.toString() + itemCount)));
        }


        removeAllStickerFocus();
    }
    /**
     * Clears every layer, text included, before drawing. Base, eyes and mouth are always added.
     * Eyebrows are added only for a draw below 11 and hands only for a draw below 24, so a draw of
     * 11 leaves the face without eyebrows. The method ends by showing the intro that points at the
     * delete button.
     */
    public void onRandomEvent(View v) {
        removeAllSticker();
        ElasticAction.doAction(v, 200, 1, 1);
        addBase(getResourceId(EmojiType.BASE.toString() + Utility.getRandomNumberFrom(1, 20)));

        stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext()
                , getResourceId(EmojiType.EYES.toString() + Utility.getRandomNumberFrom(1, 17))));

        stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext()
                , getResourceId(EmojiType.MOUTH.toString() + Utility.getRandomNumberFrom(1, 13))));

        int itemCount = Utility.getRandomNumberFrom(1, 11);
        if (itemCount < 11) {
            stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.EYE_BROWS.toString() + itemCount)));
        }

        itemCount = Utility.getRandomNumberFrom(1, 18);

        itemCount = Utility.getRandomNumberFrom(1, 24);
        if (itemCount < 24) {
            stickerViewHand.addSticker(new DrawableSticker(getApplicationContext()
                    , getResourceId(EmojiType.HAND.toString() + itemCount)));
        }

        reiniciar();
    }

    /**
     * Collapsing fires the sheet callback, which gives the lock back to the current tab's layer.
     */
    public void onAddTextStickerEvent(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        containerBottomSheet.setVisibility(View.GONE);
    }

    /**
     * Resets to a three-part default (base, eyes, mouth), unlike the five-part default used at
     * startup, and then shows the editing-frame intro.
     */
    public void onDeleteAllStickerEvent(View v) {
        ElasticAction.doAction(v, 200, 1, 1);
        removeAllSticker();
        addBase(R.drawable.base1);
        addeyes(R.drawable.ojos_1);
        addmouth(R.drawable.mouth_1);

        modificar();
    }

    /**
     * Also empties the text layer, which the database save never stores.
     */
    private void removeAllSticker() {
        stickerViewBase.removeAllStickers();
        stickerViewEyes.removeAllStickers();
        stickerViewMouth.removeAllStickers();
        stickerViewEyebrows.removeAllStickers();
        stickerViewWeard.removeAllStickers();
        stickerViewHand.removeAllStickers();
        stickerViewHat.removeAllStickers();
        stickerViewHair.removeAllStickers();
        stickerViewGoggle.removeAllStickers();
        stickerViewText.removeAllStickers();
    }

    /**
     * Every layer is cleared here, including the hat layer, which no tab can unlock.
     */
    public void removeAllStickerFocus() {
        stickerViewBase.removeStickerFocus();
        stickerViewEyes.removeStickerFocus();
        stickerViewMouth.removeStickerFocus();
        stickerViewEyebrows.removeStickerFocus();
        stickerViewWeard.removeStickerFocus();
        stickerViewHat.removeStickerFocus();
        stickerViewHand.removeStickerFocus();
        stickerViewHair.removeStickerFocus();
        stickerViewGoggle.removeStickerFocus();
        stickerViewText.removeStickerFocus();
    }

    /**
     * Focus is cleared before FileUtil renders the frame into filesDir/stickers/. The database
     * rows are keyed by the new file's name. If the file is null or missing, nothing is stored,
     * changesMade stays set, and only the sheet is closed. When an existing emoji is being edited,
     * the old file is deleted and the new one is returned with RESULT_OK before finish.
     */
    public void onSaveClickEvent(View v,Activity ActivityReference) {
        ElasticAction.doAction(v, 200, 1, 1);
        removeAllStickerFocus();

        File file =FileUtil.saveEmoji(ActivityReference, layoutEmojiCreation,ActivityReference.getFilesDir()+ "/stickers/");
        if (file != null && file.exists()) {
            changesMade = false;
            saveEmojiIntoDB(file.getName());
            if(updateFile==null){
                showSaveEmojiAlert(file);
            }else {
                updateFile.delete();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("File", file);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) { // it means user has clicked from text dialog window
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            containerBottomSheet.setVisibility(View.GONE);
        }
    }


    /**
     * Renders the frame to a file the same way as saving, but writes no database rows and leaves
     * changesMade as it was. A share failure shows a toast. The sheet is collapsed, but its
     * container is not hidden as it is on save.
     */
    public void onShareClickEvent(View v,Activity ActivityReference) {
        ElasticAction.doAction(v, 200, 1, 1);
        removeAllStickerFocus();

        File file = FileUtil.saveEmoji(ActivityReference, layoutEmojiCreation,ActivityReference.getFilesDir()+ "/stickers/");
        if (file != null && file.exists()) {
            try {
                Utility.shareFile(this, file);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.txtshareerror, Toast.LENGTH_SHORT).show();
            }
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onBackPressed() {
        // With pending changes, the exit decision is handed to AlertManager and the activity stays
        // open here.
        if (changesMade) {
            AlertManager.showExitEmojiAlert(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog's views are looked up only after show(), because an AlertDialog installs its
     * content view when it is first shown; looking them up earlier would find nothing. Both
     * buttons dismiss the dialog: OK then asks for a review, and Share sends the saved file.
     */
    private void showSaveEmojiAlert(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.save_emoji_dialog);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

        Glide.with(getApplicationContext()).load(file).into((ImageView) dialog.findViewById(R.id.iv_emoji));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                askForReview();
            }
        });
        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Utility.shareFile(EmojiCreationActivity.this, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(EmojiCreationActivity.this, R.string.txtshareerror, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Request code 1 is the value onActivityResult checks before adding the text sticker.
     */
    public void onAddTextSticker(View view) {
        Intent intent = new Intent(getApplicationContext(), TextActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Reads a static sticker that TextActivity leaves behind, so it relies on that field
            // having been set before TextActivity returned RESULT_OK.
            stickerViewText.addSticker(TextActivity.textSticker);
        }
    }


    /**
     * Writes one set of rows per layer, all under the same file name, with the type string that
     * getEmojiFromDB later switches on. The text layer is not stored, so reopening an emoji brings
     * back no text.
     */
    private void saveEmojiIntoDB(String fileName) {

        DbUtil.saveStickerState(fileName, stickerViewBase, EmojiType.BASE.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewEyes, EmojiType.EYES.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewMouth, EmojiType.MOUTH.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewEyebrows, EmojiType.EYE_BROWS.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewWeard, EmojiType.WEARD.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewHat, EmojiType.HAT.toString(), 0);

        DbUtil.saveStickerState(fileName, stickerViewHand, EmojiType.HAND.toString(), 0);


        DbUtil.saveStickerState(fileName, stickerViewHair, EmojiType.HAIR.toString(), 0);

        DbUtil.saveStickerState(fileName, stickerViewGoggle, EmojiType.GOGGLE.toString(), 0);
    }





    /**
     * Rebuilds each layer from its rows. A Random value of 0 redraws the sticker with its saved
     * rotation, scale and X/Y position; any other value adds it at the default placement. A BASE
     * row also updates SELECTED_BASE and refreshes the pickers. Any exception ends the loop and
     * shows a toast, leaving the rows already drawn on screen.
     */
    public void getEmojiFromDB(String fileName) {
        try {

            // escape quotes so the file name cannot break out of the SQL literal
            String safeFileName = fileName == null ? null : fileName.replace("'", "''");
            // The where clause is built by string concatenation around the escaped name, and the
            // rows are mapped onto StickerInfo.
            List<StickerInfo> stickerList = DbHelper.getAllData("Sticker", " where FileName = '" + safeFileName + "'", StickerInfo.class);

            for (StickerInfo stickerInfo : stickerList) {

                switch (EmojiType.fromString(stickerInfo.Type)) {
                    case BASE:
                        if (stickerInfo.Random==0) {
                            stickerViewBase.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewBase.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                        }
                        SELECTED_BASE = getResourceId(stickerInfo.ImageName);
                        refereshFragmentOnBaseChange();
                        break;

                    case EYES:
                        if (stickerInfo.Random==0) {
                            stickerViewEyes.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                        }
                        break;

                    case EYE_BROWS:
                        if (stickerInfo.Random==0) {
                            stickerViewEyebrows.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                                }
                        break;

                    case MOUTH:
                        if (stickerInfo.Random==0) {
                            stickerViewMouth.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                                }


                        break;

                    case HAIR:
                        if (stickerInfo.Random==0) {
                            stickerViewHair.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewHair.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                        }
                        break;

                    case HAND:
                        if (stickerInfo.Random==0) {
                            stickerViewHand.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));

                        }else{
                            stickerViewHand.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                        }
                        break;

                    case WEARD:
                        if (stickerInfo.Random==0) {
                            stickerViewWeard.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                            // Loading a WEARD row shows the pager intro, whichever branch draws
                            // it.
                            objetos();
                        }else{
                            stickerViewWeard.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                            objetos();
                        }

                        break;

                    case GOGGLE:
                        if (stickerInfo.Random==0) {
                            stickerViewGoggle.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewGoggle.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                                }
                        break;

                    case HAT:
                        if (stickerInfo.Random==0) {
                            stickerViewHat.redrawSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        }else{
                            stickerViewHat.addSticker(new DrawableSticker(getApplicationContext()
                                    , getResourceId(stickerInfo.ImageName)));
                        }

                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.txtloaderror, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Text closes the sheet and random runs the random face. Returning true marks every menu click
     * as handled, including ids that match neither branch.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.item_text) {
            onAddTextStickerEvent(findViewById(R.id.item_text));
        } else if (itemId == R.id.item_random) {
            onRandomEvent(findViewById(R.id.item_random));
        }
        return true;
    }
}
