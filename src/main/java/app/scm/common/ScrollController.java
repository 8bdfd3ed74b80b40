/*
 * Declares title text, position, page and visible counts, plus reset and refresh.
 */
package app.scm.common;

public interface ScrollController {

	public String getTitleText();

	public int getPosition();

	public int getPageCount();

	public int getVisibleCount();

	public void reset();

	public void refresh();

}
