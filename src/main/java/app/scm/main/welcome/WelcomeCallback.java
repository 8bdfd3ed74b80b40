/*
 * Callbacks that set a card's title, details or subtitle by type, or skip an empty card.
 */
package app.scm.main.welcome;

public interface WelcomeCallback {

	void setItemTitle(int type, String value);
	void setItemDetails(int type, String[] value);
	void setItemSubtitle(int type, String value);
	void skipEmptyCard();

}
