// Stand-in for MaterialIntroView's ShapeType (not served): the shape drawn around the target.
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE, RECTANGLE
}
