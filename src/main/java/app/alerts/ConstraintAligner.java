/*
 * Copies a ConstraintLayout's current constraints into a ConstraintSet and adds pairwise rules
 * between child views, addressed by id. The constructor records the layout's id, which
 * chainHorizontal uses as the parent. Every method changes only the copied set in constraints.
 */
package app.alerts;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ConstraintAligner {
  public ConstraintSet constraints;
  public int containerId;

  public ConstraintAligner(ConstraintLayout constraintLayout) {
    constraints = new ConstraintSet();
    constraints.clone(constraintLayout);
    containerId = constraintLayout.getId();
  }

  /**
   * Links view1's left edge to the parent and view2's right edge to the parent, and links the two
   * views to each other. Each view then has both horizontal sides anchored.
   */
  public void chainHorizontal(int view1, int view2) {

    int parent = containerId;

    // Match-constraint widths make the two views share the space between the parent's
    // edges.
    constraints.constrainWidth(view1, ConstraintSet.MATCH_CONSTRAINT);
    constraints.constrainWidth(view2, ConstraintSet.MATCH_CONSTRAINT);

    constraints.connect(view1, ConstraintSet.LEFT, parent, ConstraintSet.LEFT);
    constraints.connect(view1, ConstraintSet.RIGHT, view2, ConstraintSet.LEFT);

    constraints.connect(view2, ConstraintSet.RIGHT, parent, ConstraintSet.RIGHT);
    constraints.connect(view2, ConstraintSet.LEFT, view1, ConstraintSet.RIGHT);
  }

  /**
   * Links only the edge the two views share. view1's top and view2's bottom stay as they were, and
   * alignTops and alignBottoms can set them.
   */
  public void chainVertical(int view1, int view2) {

    constraints.constrainHeight(view1, ConstraintSet.MATCH_CONSTRAINT);
    constraints.constrainHeight(view2, ConstraintSet.MATCH_CONSTRAINT);

    constraints.connect(view1, ConstraintSet.BOTTOM, view2, ConstraintSet.TOP);

    constraints.connect(view2, ConstraintSet.TOP, view1, ConstraintSet.BOTTOM);
  }

  public void alignHorizontalEdges(int target, int reference) {
    // A match-constraint width with both sides anchored makes target exactly as wide as reference.
    constraints.constrainWidth(target, ConstraintSet.MATCH_CONSTRAINT);

    constraints.connect(target, ConstraintSet.LEFT, reference, ConstraintSet.LEFT);
    constraints.connect(target, ConstraintSet.RIGHT, reference, ConstraintSet.RIGHT);
  }

  /**
   * Sets only the bottom edge and leaves the height as it was.
   */
  public void alignBottoms(int target, int reference) {
    constraints.connect(target, ConstraintSet.BOTTOM, reference, ConstraintSet.BOTTOM);
  }

  /**
   * Sets only the top edge and leaves the height as it was.
   */
  public void alignTops(int target, int reference) {
    constraints.connect(target, ConstraintSet.TOP, reference, ConstraintSet.TOP);

  }
}
