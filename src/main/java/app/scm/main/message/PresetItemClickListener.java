/*
 * Handles a tap on the preset list for rows below itemCount, reading that row's preset into
 * draftText. Any text other than the create-message label is sent at once. That label in one of
 * the first four rows saves state and pushes MessageComposerActivity onto the parent
 * StackActivity, with the presets and current preset index.
 */
package app.scm.main.message;

import android.view.View;
import android.widget.AdapterView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;

class PresetItemClickListener
		implements AdapterView.OnItemClickListener
{

	final MessagePresetList outer;

	PresetItemClickListener(MessagePresetList messagepresetlist)
	{
		super();
		outer = messagepresetlist;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position < outer.itemCount)
		{
			outer.draftText = outer.presetStore.getPresetText(position);
			if (!outer.draftText.equals(outer.getString(R.string.create_message_button)))
			{
				outer.sendPresetMessage(outer.draftText);
			}
			
			// A create-message label at row 4 or later is neither sent nor opened.
			if (position < 4 && outer.draftText.equals(outer.getString(R.string.create_message_button)))
			{
				outer.saveState();
				outer.stackActivity = (StackActivity) ((BaseDetailActivity) outer.context).getParent();
				outer.stackActivity.pushActivityUnique("app.scm", "app.scm.main.message.MessageComposerActivity", new MessageHolder(outer.presets, outer.presetHolder.getIndex()));
			}
		}
	}
}
