package app.scm.main.voice;

/**
 * A single voice action
 */
interface CommandCallback {

	void execute(String parameter);
}
