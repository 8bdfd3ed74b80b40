package app.scm;

/**
 * Attribute id arrays with their offset constants; each offset must match the position of its id
 * in the named array.
 */
public final class StyleableIds {

	/**
	 * Attribute ids used with a ProgressBar, indexed by the
	 * ProgressBar_android_* offsets.
	 */
	public static final int[] ProgressBar = { 16843039, 16843040, 16843062,
		16843063, 16843064, 16843068, 16843071, 16843072 };

	/**
	 * This symbol is the offset where the {@link android.R.attr#max} attribute's
	 * value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_max = 2;

	/**
	 * This symbol is the offset where the {@link android.R.attr#maxHeight}
	 * attribute's value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_maxHeight = 1;

	/**
	 * This symbol is the offset where the {@link android.R.attr#maxWidth}
	 * attribute's value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_maxWidth = 0;

	/**
	 * This symbol is the offset where the {@link android.R.attr#minHeight}
	 * attribute's value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_minHeight = 7;

	/**
	 * This symbol is the offset where the {@link android.R.attr#minWidth}
	 * attribute's value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_minWidth = 6;

	/**
	 * This symbol is the offset where the {@link android.R.attr#progress}
	 * attribute's value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_progress = 3;

	/**
	 * This symbol is the offset where the
	 * {@link android.R.attr#progressDrawable} attribute's value can be found in
	 * the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_progressDrawable = 5;

	/**
	 * This symbol is the offset where the {@link android.R.attr#secondaryProgress}
	 * attribute's value can be found in the {@link #ProgressBar} array.
	 * 
	 */
	public static final int ProgressBar_android_secondaryProgress = 4;

	/**
	 * Attribute ids used with a Theme, indexed by the Theme_android_* offsets.
	 */
	public static final int[] Theme = { 16842803 };

	/**
	 * This symbol is the offset where the {@link android.R.attr#disabledAlpha}
	 * attribute's value can be found in the {@link #Theme} array.
	 * 
	 */
	public static final int Theme_android_disabledAlpha = 0;

	/**
	 * Attribute ids used with a SeekBar, indexed by the SeekBar_android_*
	 * offsets.
	 */
	public static final int[] SeekBar = { 16843074, 16843075 };

	/**
	 * This symbol is the offset where the {@link android.R.attr#thumb} attribute's
	 * value can be found in the {@link #SeekBar} array.
	 * 
	 */
	public static final int SeekBar_android_thumb = 0;

	/**
	 * This symbol is the offset where the {@link android.R.attr#thumbOffset}
	 * attribute's value can be found in the {@link #SeekBar} array.
	 * 
	 */
	public static final int SeekBar_android_thumbOffset = 1;
}
