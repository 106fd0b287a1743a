// Stand-in for the analytics SDK behind TAManager, whose server can't be had here: an instance for an
// app id and server URL that writes each tracked event to the log and keeps it in `tracked`, where a
// test can read it. Nothing is sent anywhere.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ThinkingAnalyticsSDK {
    public static final class TrackedEvent {
        public final String appId;
        public final String eventName;
        public final JSONObject properties;

        TrackedEvent(String appId, String eventName, JSONObject properties) {
            this.appId = appId;
            this.eventName = eventName;
            this.properties = properties;
        }
    }

    public static final List<TrackedEvent> tracked = new ArrayList<>();

    private final String appId;
    private final String serverUrl;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /**
     * Each call makes a new instance here, unlike the ThinkingData SDK, which returns one shared
     * instance per app id.
     */
    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return new ThinkingAnalyticsSDK(appId, serverUrl);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("ThinkingAnalyticsSDK", appId + "@" + serverUrl + " " + eventName + " " + properties);
        tracked.add(new TrackedEvent(appId, eventName, properties));
    }
}
