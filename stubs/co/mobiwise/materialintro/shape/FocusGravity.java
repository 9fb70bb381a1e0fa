// Stand-in for MaterialIntroView's FocusGravity (not served): where on the target the focus sits.
package co.mobiwise.materialintro.shape;

/**
 * The library's FocusGravity also has LEFT and RIGHT; this stub has only CENTER.
 */
public enum FocusGravity {
    CENTER
}
