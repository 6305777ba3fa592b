package solvomex;

/**
 * The attribute arrays of the app's custom views, read by those views under these names; each is
 * its R.styleable array, whose indices follow the attributes declared in res/values/attrs.xml.
 */
public final class StyleableIds {

  public static final int[] AnimationButton = fennezo.solvomex.R.styleable.AnimationButton;

  public static final int[] LockStatusDetailsView = fennezo.solvomex.R.styleable.LockStatusDetailsView;

  public static final int[] LockStatusItemView = fennezo.solvomex.R.styleable.LockStatusItemView;

  private StyleableIds() {
  }
}
