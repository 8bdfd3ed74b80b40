/*
 * Keeps Action objects in the order added, in a Vector read by index.
 */
package com.belviren.client.response.xml;

import com.belviren.client.logging.Logger;

import java.util.Vector;

public class ActionList implements Cloneable {
	@SuppressWarnings("unused")
	private static final Logger LOG = Logger.getLogger(ActionList.class);
	Vector actions;

	public ActionList() {
		actions = new Vector();
	}

	public int count() {
		return actions.size();
	}

	public Action get(int index) {
		return (Action) actions.elementAt(index);
	}

	public synchronized void add(Action a) {
		actions.addElement(a);

	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		ActionList list = (ActionList)super.clone();
		// Copies the Vector, so adds to the clone leave the original alone, while both still share
		// the same Action objects.
		list.actions = (Vector)actions.clone();
		return list;
		
	}
}
