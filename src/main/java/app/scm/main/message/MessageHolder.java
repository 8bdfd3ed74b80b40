package app.scm.main.message;

import java.io.Serializable;
import java.util.ArrayList;

/** A list of MessageItems and the index of the current one, handed between the message screens. */
public class MessageHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList items;
	private int index;

	public MessageHolder(ArrayList items, int index) {
		this.items = items;
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCurrentIndex() {
		return index;
	}

	public int getSelectedIndex() {
		return index;
	}

	public int getSnapshot() {
		return index;
	}
}
