// Stand-in for the TuttiData analytics SDK's TuttiData: only the members the project calls.
package com.welretia.tuttidata.api;

import android.util.Log;

import java.util.Map;

public class TuttiData {
    private static final TuttiData INSTANCE = new TuttiData();

    private TuttiData() {
    }

    public static TuttiData getInstance() {
        return INSTANCE;
    }

    public void event(String eventId, Map<String, String> params) {
        Log.d("TuttiData", "event " + eventId + " " + params);
    }
}
