/*
 * Holds the tab icons as two parallel arrays, plain and selected, so index i of each belongs to
 * the same tab. Each array has seven entries, from base to hand, with no hat or hair.
 */
package com.app.helper;

import com.ixlefen.maker.android.R;

public class Const {
    public static final int[] tabIcons = {R.drawable.ic_tab_base, R.drawable.ic_tab_eyes, R.drawable.ic_tab_eye_brows,
            R.drawable.ic_tab_mouth, R.drawable.ic_tab_goggle, R.drawable.ic_tab_weard, R.drawable.ic_tab_hand};
    public static final int[] tabIconsSelected = {R.drawable.ic_tab_base_selected, R.drawable.ic_tab_eyes_selected,
            R.drawable.ic_tab_eye_brows_selected, R.drawable.ic_tab_mouth_selected, R.drawable.ic_tab_goggle_selected,
            R.drawable.ic_tab_weard_selected, R.drawable.ic_tab_hand_selected};
}
