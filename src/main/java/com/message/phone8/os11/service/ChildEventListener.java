/*
 * Shows an incoming message as an overlay at the top of the screen and later turns it into a
 * status-bar notification. onStartCommand takes a message id from the intent, and newMessage loads
 * that message through RealmController. Unless the flag from SharePreManager.getIMessageRunning is
 * set, newMessage shows the overlay when drawing over other apps is allowed, or else posts the
 * notification at once. The overlay view, its window fields and the runnable pending on handler
 * are shared state: initViewReply replaces any earlier overlay and restarts a 10-second timer,
 * whose runnable posts a notification for all unread threads and then removes the overlay. While
 * the service exists, a ContactContentObserver reacts to changes in the system contacts.
 */
package com.message.phone8.os11.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;

import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.view.layout.CustomLayoutReply;

import io.realm.RealmResults;

import java.util.ArrayList;

public class ChildEventListener extends Service {

    /**
     * Holds the pending overlay timeout; the same instance posts and cancels runnable, so
     * cancelling through any other handler would not stop it.
     */
    private Handler handler = new Handler();
    private CustomLayoutReply customLayoutReply;
    private WindowManager.LayoutParams params;
    private WindowManager manager;
    /**
     * Milliseconds the overlay stays up before runnable replaces it with a notification, that is
     * 10 seconds.
     */
    private static final int TIME_REMOVE = 10000;
    /**
     * Set by newMessage from SharePreManager for each message; when true, nothing is shown for
     * that message.
     */
    private boolean isRunningShowView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the service
     * exists.
     */
    private ContactContentObserver contentObserver;

    /**
     * Create noti
     */
    private void createNoti() {

        // Builds one notification from all unread threads. A single thread shows its sender and
        // its last body and opens that thread when tapped, while several threads list their
        // distinct sender names. The controller is opened here and closed only after the
        // notification is built.
        final RealmController realmController = new RealmController(
                getBaseContext());
        RealmResults<ItemThreadMessage> list = realmController
                .getNotReadThreadMessageLisr();
        // With no unread thread nothing is posted, but the delayed close below still runs.
        if (list.size() > 0) {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    App.getContext());
            mBuilder.setSmallIcon(R.drawable.icon144);

            Intent resultIntent = new Intent(getBaseContext(),
                    MainActivity.class);

            // Exactly one unread thread, so the title names the sender and a tap opens that
            // thread.
            if (list.size() == 1) {

                String unknown = getResources().getString(R.string.unknown);
                // A null number falls back to the localized unknown text, and a non-empty name
                // wins over the number.
                String number = list.get(0).number == null ? unknown
                        : list.get(0).number;
                String name = list.get(0).name.length() > 0 ? list
                        .get(0).name : number;
                mBuilder.setContentTitle(getString(R.string.new_mess_from) +
                        " " + name);
                mBuilder.setContentText(list.get(0).body);
                // CLEAR_TOP finishes a running MainActivity and creates it again with this
                // intent, so TD_THREAD_NOTI is read on creation.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("TD_THREAD_NOTI", list.get(0)
                        .getThreadId());

                // An empty body is shown as the fixed MMS text, replacing the content text set a
                // few lines above.
                if (list.get(0).body.isEmpty()) {
                    mBuilder.setContentText(getResources().getString(
                            R.string.this_is_mms_message));
                } else {
                    mBuilder.setContentText(list.get(0).body);
                }

            } else {

                // Collects one display name per sender, in result order. For example, unread
                // threads named Ann, Bob and Ann give [Ann, Bob].
                ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    boolean check = false;
                    for (int j = 0; j < data.size(); j++) {

                        // data holds display names: the name, or the number without one.
                        if (list.get(i).number != null && data.get(j).equals(list.get(i).name
                                .length() > 0 ? list.get(i).name : list.get(i).number)) {
                            check = true;
                            break;
                        }

                    }
                    if (!check) {
                        // Here a null number shows as the literal text unknown, not the localized
                        // string used for a single thread.
                        String unknown = "unknown";
                        String number = list.get(i).number == null ? unknown
                                : list.get(i).number;
                        String name = list.get(i).name.length() > 0 ? list
                                .get(i).name : number;
                        data.add(name);
                    }
                }

                // All unread threads share one display name, so the title stays generic and the
                // text names that one sender.
                if (data.size() == 1) {

                    mBuilder.setContentTitle(getString(R.string.new_message));
                    mBuilder.setContentText(getString(R.string.new_mess_from) + " " + data.get(0));
                } else {
                    // Several senders are joined with commas, so [Ann, Bob, Cy] gives "Ann, Bob,
                    // Cy". No thread extra is added, so a tap opens MainActivity without a thread.
                    mBuilder.setContentTitle("New message");
                    String content = data.get(0);
                    for (int i = 1; i < data.size(); i++) {

                        content += ", " + data.get(i);
                    }
                    mBuilder.setContentText(getString(R.string.new_mess_from) + " " + content);
                }

            }

            // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // replaces its extras with this intent's, so a tap carries the thread id from the
            // latest call.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    getBaseContext(), 111111, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) App
                    .getContext().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            assert mNotificationManager != null;
            // The fixed id makes each call replace the previous notification instead of adding
            // another one.
            mNotificationManager
                    .notify(220595, mBuilder.build());
        }

        // The realm is closed 500 ms later through a new Handler on the calling thread's looper,
        // after this method has returned.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                realmController.closeRealm();
            }
        }, 500);
    }

    /**
     * Overlay timeout. Posted by initViewReply and run directly by onDestroy, it posts the
     * notification first and then removes the overlay.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            createNoti();
            removeView();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only an intent with KEY_SMS_ID starts the overlay flow. A sticky restart delivers a null
     * intent, and the service then just keeps its observer running. Thread id -1 is passed to
     * newMessage.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            long id = intent.getLongExtra("KEY_SMS_ID", -1);
            if (id != -1) {
                newMessage(id, -1);
            }
        }

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered with notifyForDescendants true, so changes under any contact URI also trigger
        // the observer.
        contentObserver = new ContactContentObserver(this);
        getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
        // An overlay still up becomes its notification now, as its timeout would make it.
        if (customLayoutReply != null) {
            handler.removeCallbacks(runnable);
            runnable.run();
        }
    }

    /**
     * Shows message in a new overlay and restarts the timeout. Removing the old view and
     * cancelling the old runnable first keeps at most one overlay and one pending timeout.
     */
    private void initViewReply(ItemMessage message) {
        removeView();
        handler.removeCallbacks(runnable);
        customLayoutReply = new CustomLayoutReply(this, message,
                new CustomLayoutReply.OnClickCloseListener() {

                    @Override
                    public void onClickClose() {
                        removeView();
                        handler.removeCallbacks(runnable);
                    }
                });

        manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Full width, as tall as its content, pinned to the top of the screen with translucent
        // pixels.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Not focusable and not touch-modal, so keys go to the app underneath and touches outside
        // the overlay pass through; FLAG_TURN_SCREEN_ON wakes the display when the overlay is
        // added.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        params.gravity = Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;

        manager.addView(customLayoutReply, params);

        // Starts the 10-second countdown after which runnable turns the overlay into a
        // notification.
        handler.postDelayed(runnable, TIME_REMOVE);
    }

    /**
     * receive message
     *
     * @param id id message
     */
    private void newMessage(long id, int threadId) {

        // Uses its own controller, which is closed at the end of this method whatever path is
        // taken.
        RealmController realmController = new RealmController(getBaseContext());
        ItemMessage message = realmController.getItemContentMessage(id,
                threadId);

        isRunningShowView = SharePreManager.getInstance(this).getIMessageRunning();

        if (!isRunningShowView) {
            //neu chua dang hien thi message thi show len
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    initViewReply(message);
                } else {
                    createNoti();
                }
            } else {
                initViewReply(message);
            }
        }
        realmController.closeRealm();
    }

    /**
     * Removes the overlay if one is shown. The field is cleared only when removeView succeeds, and
     * any exception from WindowManager is swallowed.
     */
    private void removeView() {
        if (customLayoutReply != null) {
            try {
                manager.removeView(customLayoutReply);
                customLayoutReply = null;
            } catch (Exception e) {

            }
        }
    }
}
