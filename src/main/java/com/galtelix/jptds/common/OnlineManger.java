/*
 * Tracks online users in a static map from user id to a last-seen time string. Every read and
 * write of that map synchronizes on one static lock, and counting first drops entries last seen
 * over an hour ago. getInstance hands out one shared instance, which owns the date parser used for
 * expiry.
 */
package com.galtelix.jptds.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OnlineManger {

    /**
     * Stored time strings must match this pattern, including its three spaces; one that fails to
     * parse is logged and kept.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd   HH:mm:ss",
            Locale.SIMPLIFIED_CHINESE);
    private static Map<String, String> online = new HashMap();
    private static final Object LOCK = new Object();
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static long millis = 1000 * 60 * 60;
    private static OnlineManger onlineManger = null;

    public synchronized static OnlineManger getInstance() {
        if (onlineManger == null) {
            onlineManger = new OnlineManger();
        }
        return onlineManger;
    }

    public void setOnline(String userid, String date) {
        synchronized (LOCK) {
            online.put(userid, date);
        }
    }

    /**
     * Users idle for more than an hour are dropped before counting.
     */
    public int getOnlineCount() {
        synchronized (LOCK) {
            removeOnlineByEx();
            return online.size();
        }
    }

    public void removeOnline(String userid) {
        synchronized (LOCK) {
            if (online.get(userid) != null) {
                online.remove(userid);
            }
        }
    }

    public void removeOnlineByEx() {
        synchronized (LOCK) {
            Date currentDate = new Date();
            boolean isRemove = false;
            for (Iterator it = online.keySet().iterator(); it.hasNext();) {
                String userid = it.next().toString();
                String date = online.get(userid);
                try {
                    // An entry seen 61 minutes ago gives 3,660,000 ms, over the limit, so it is
                    // removed; exactly 60 minutes is kept.
                    if (currentDate.getTime() - sdf.parse(date).getTime() > millis) {
                        // removeOnline takes the same lock again, which Java allows for a thread
                        // that already holds it.
                        removeOnline(userid);
                        isRemove = true;
                        break;
                    }
                } catch (ParseException ex) {
                    Logger.getLogger(OnlineManger.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // the iterator is invalid after a removal, so scan again from the start
            if (isRemove) {
                removeOnlineByEx();
            }
        }
    }
}
