/*
 * Runs on the looper of the thread that creates it; a message with code 1 carries a favorite
 * place, which it hands to the map to add as a marker.
 */
package app.scm.main.location;

import android.os.Handler;
import android.os.Message;

import app.scm.common.favorite.FavoriteLocationStore;

class MapMessageHandler extends Handler {
	MapMessageHandler(LocationMap thiz){
		super();
		map=thiz;
	}
    LocationMap map;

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
