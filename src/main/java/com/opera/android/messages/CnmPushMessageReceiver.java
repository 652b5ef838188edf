/*
 * Receives a broadcast carrying a JSON array of push messages and adds them to the shared
 * MessageManager store. onReceive parses the array into PushMessage2 entries, and addMessages
 * turns each entry into a TimedPushMessage whose picture type comes from its layout string. Any
 * exception from parsing or storing is caught and logged in onReceive, so a bad payload adds
 * nothing and does not crash the receiver. Listeners are notified once per broadcast, and only
 * when at least one message was kept.
 */
package com.opera.android.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.Logger;
import unnamed.MessageManager;
import unnamed.PicType;
import unnamed.PushMessage2;
import unnamed.TimedPushMessage;

public class CnmPushMessageReceiver extends BroadcastReceiver {

    private static void addMessages(List<PushMessage2> push2s) {
        List<TimedPushMessage> pushMessages = new ArrayList<>();
        for (PushMessage2 push2 : push2s) {
            Drawable imgDrawable = Drawable.createFromPath(push2.imagePath);
            // SMALL_PIC is the default, so a null or unknown layout ends up small, as do "tiny"
            // and "profile"; for example "poster" gives BIG_PIC, "banner" gives BANNER_PIC and
            // "card" stays SMALL_PIC.
            PicType picType = PicType.SMALL_PIC;
            String layout = push2.layout;
            if ("tiny".equals(layout)) {
                picType = PicType.SMALL_PIC;
            } else if ("poster".equals(layout)) {
                picType = PicType.BIG_PIC;
            } else if ("profile".equals(layout)) {
                picType = PicType.SMALL_PIC;
            } else if ("banner".equals(layout)) {
                picType = PicType.BANNER_PIC;
            }

            // A poster message cannot be shown without its image.
            if (picType == PicType.BIG_PIC && (imgDrawable == null)) {
                continue;
            }
            // If push2.event is null, the NullPointerException thrown here leaves the method
            // before anything is stored, and it is caught and logged in onReceive.
            pushMessages.add(new TimedPushMessage(push2.url, push2.title, push2.text, push2.messageId, imgDrawable, picType, push2.event.after, push2.event.before, push2.showTarget));
        }

        MessageManager manager = MessageManager.getInstance();
        // An empty batch sends no change notification, for example a broadcast whose only entry
        // was a poster with no loadable image.
        if (pushMessages.size() != 0) {
            manager.messageStore.messages.addAll(pushMessages);
            manager.notifyMessagesChanged();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mJson = intent.getStringExtra("extra_messages_json_string");
        // Parsing and storing share one try block, so a failure at any step drops the whole
        // broadcast.
        try {
            JSONArray jsonArray = new JSONArray(mJson);
            List<PushMessage2> list = PushMessage2.parseList(jsonArray);
            addMessages(list);
        } catch (JSONException e) {
            Logger.log("CnmPushMessageReceiver", "JSONException: " + e.toString());
        } catch (Exception e) {
            Logger.log("CnmPushMessageReceiver", "Exception: " + e.toString());
        }
    }
}
