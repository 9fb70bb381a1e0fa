// Stand-in for MaterialIntroView's Focus (co.mobiwise.materialintro is not served): how wide the focus is.
package co.mobiwise.materialintro.shape;

/**
 * The library's Focus also has NORMAL and ALL; this stub has only MINIMUM.
 */
public enum Focus {
    MINIMUM
}
