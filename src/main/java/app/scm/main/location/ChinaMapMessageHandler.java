/*
 * Runs on the looper of the thread that creates it; a message with code 1 carries a favorite
 * place, which it hands to the China map to add as a marker.
 */
package app.scm.main.location;

import android.os.Handler;
import android.os.Message;

import app.scm.common.favorite.FavoriteLocationStore;

class ChinaMapMessageHandler extends Handler {
	ChinaMapMessageHandler(LocationMapChina thiz){
		super();
		map=thiz;
	}
    LocationMapChina map;

	@Override
    public void handleMessage(Message msg) {

    	switch(msg.what){
    	case 1:
    		FavoriteLocationStore itemStore=(FavoriteLocationStore)msg.obj;
    		map.addPlaceMarker(itemStore);
    		break;
    	}

        // Every message, including unknown codes, is also passed on to the base Handler.
        super.handleMessage(msg);
    }
}
