package app.scm.main.message;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    ItemClickListener(Message m) {
        this.message = m;
    }

    final Message message;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mergedItems directly, and items without an id (padding rows) are ignored.
        if (message.messageLists.mergedItems.get(position).id != null) {
            message.openItem(position);
        }
    }
}
