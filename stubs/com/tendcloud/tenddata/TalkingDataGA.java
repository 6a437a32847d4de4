// Stand-in for the TalkingData analytics SDK's TalkingDataGA: only the members the project calls.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    private TalkingDataGA() {
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        // Only logs the event, unlike TalkingData, which records and reports it.
        Log.d("TalkingDataGA", "onEvent " + eventId + " " + params);
    }
}
