package com.oblazo.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.oblazo.android.commons.models.Channel;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.customer.callbacks.CustomerCallback;
import com.oblazo.android.customer.callbacks.CustomerFieldCallback;
import com.oblazo.android.customer.models.Customer;
import com.oblazo.android.customer.models.CustomerField;
import com.oblazo.android.hms.services.HMSMessagingService;
import com.oblazo.android.hms.utils.HMSPreferenceUtils;
import com.oblazo.android.inapp.callbacks.InAppCallback;
import com.oblazo.android.inapp.callbacks.ShowInAppCallback;
import com.oblazo.android.inapp.models.InApp;
import com.oblazo.android.inapp.models.InAppErrorCode;
import com.oblazo.android.inapp.models.InAppErrorModel;
import com.oblazo.android.inbox.Inbox;
import com.oblazo.android.inbox.Utils.InboxAuthListener;
import com.oblazo.android.inbox.callbacks.InboxBaseCallback;
import com.oblazo.android.inbox.callbacks.InboxCallback;
import com.oblazo.android.inbox.callbacks.InboxCountersCallback;
import com.oblazo.android.inbox.callbacks.InboxNextPageCallback;
import com.oblazo.android.inbox.callbacks.InboxNotificationsCallback;
import com.oblazo.android.inbox.models.InboxCounters;
import com.oblazo.android.inbox.models.InboxNotification;
import com.oblazo.android.inbox.models.InboxStatus;
import com.oblazo.android.push.HiddenActivity;
import com.oblazo.android.push.callbacks.DeviceCallback;
import com.oblazo.android.push.callbacks.EventCallback;
import com.oblazo.android.push.callbacks.TopicsCallback;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.Topic;
import com.oblazo.android.push.receivers.LocationReceiver;
import com.oblazo.android.push.receivers.WifiWakeLockReceiver;
import com.oblazo.android.push.services.WifiStatusService;
import com.oblazo.android.push.services.StatisticService;
import com.zentelix.bim.R;
import com.zentelix.bim.application.BimApp;
import com.zentelix.bim.application.PushMessagingService;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.TokenContrasena;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.core.ConfigHolder;
import app.core.DeviceInfo;
import points.ApiConfig;
import stubs.OblazoServer;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Oblazo SDK's jobs through its public calls (Oblazo.kt), against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OblazoSdkTest {
    static final String KEY = "BIMKEY01"; // the oblazo_app_key setting
    private static final String PHONE = "51911111111";
    private OblazoServer server;
    private BimApp app;

    @Before
    public void startPlatform() {
        app = (BimApp) RuntimeEnvironment.getApplication();
        server = new OblazoServer(app.getString(R.string.oblazo_app_key)).start();
        Screens.awaitAppPushStartEnded();
    }

    @After
    public void stopPlatform() {
        server.stop();
        ConfigHolder.INSTANCE.oblazoId = "";
    }

    /** Runs the app's start of the SDK against the stand-in; the registered device id. */
    private String register() {
        Robolectric.setupService(PushMessagingService.class).onNewToken("fcm-token-1"); // as FCM does on a first start
        app.startOblazo(server.url());
        return Screens.await(() -> ConfigHolder.INSTANCE.oblazoId.isEmpty() ? null : ConfigHolder.INSTANCE.oblazoId, "device registration");
    }

    /** Starts an SDK call with a holder its callback fills, and waits for the answer. */
    private static Object call(Consumer<AtomicReference<Object>> start) {
        AtomicReference<Object> out = new AtomicReference<>();
        start.accept(out);
        return Screens.await(out::get, "the SDK's answer");
    }

    private DeviceCallback device(AtomicReference<Object> out) {
        return new DeviceCallback(app) {
            @Override public void onSuccess(Device device) { out.set(device); }
            @Override public void onFail(ErrorModel error) { out.set(error); }
        };
    }

    private CustomerCallback customer(AtomicReference<Object> out) {
        return new CustomerCallback(app) {
            @Override public void onSuccess(Customer customer) { out.set(customer); }
            @Override public void onError(ErrorModel error) { out.set(error); }
        };
    }

    private static TopicsCallback topics(AtomicReference<Object> out) {
        return new TopicsCallback() {
            @Override public void onSuccess(Topic[] topics) { out.set(topics); }
            @Override public void onFail(ErrorModel error) { out.set(error); }
        };
    }

    private static String field(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    @Test
    public void appStartRegistersDeviceWithFcmTokenAndLogsTopics() {
        String deviceId = register();
        assertEquals(deviceId, CorePreferenceUtils.getDeviceId(app));
        JsonObject stored = server.devices.get(deviceId);
        assertEquals("android", field(stored, "platform"));
        Screens.await(() -> "fcm-token-1".equals(field(server.devices.get(deviceId), "pushToken")), "the FCM token on the device");
        Screens.await(() -> server.requests.contains("GET /device/" + deviceId + "/topic"), "the topics the app logs");
        Screens.await(() -> server.events("event").size() == 1, "the visit event");
        Robolectric.setupService(PushMessagingService.class).onNewToken("fcm-token-2");
        Screens.await(() -> "fcm-token-2".equals(field(server.devices.get(deviceId), "pushToken")), "the new token sent");
        ConfigHolder.INSTANCE.oblazoId = "";
        app.startOblazo(server.url()); // a later start updates the stored device
        assertEquals(deviceId, Screens.await(() -> ConfigHolder.INSTANCE.oblazoId.isEmpty() ? null : ConfigHolder.INSTANCE.oblazoId, "the device"));
        assertEquals(1, server.devices.size());
    }

    /** Firebase gives no token here (a stand-in project): the device that registered is kept all the same. */
    @Test
    public void appStartKeepsItsDeviceWhenTheFirebaseTokenFails() {
        app.startOblazo(server.url());
        String deviceId = Screens.await(() -> ConfigHolder.INSTANCE.oblazoId.isEmpty() ? null : ConfigHolder.INSTANCE.oblazoId, "the device kept");
        assertEquals(java.util.Set.of(deviceId), server.devices.keySet());
        assertEquals(null, field(server.devices.get(deviceId), "pushToken"));
    }

    @Test
    public void deviceDisableEnableAndExternalIdLogInOut() {
        String deviceId = register();
        Device disabled = (Device) call(out -> Oblazo.INSTANCE.deviceDisable(app, device(out)));
        assertFalse(disabled.getEnabled());
        assertFalse(server.devices.get(deviceId).get("enabled").getAsBoolean());
        call(out -> Oblazo.INSTANCE.deviceEnable(app, device(out)));
        assertTrue(server.devices.get(deviceId).get("enabled").getAsBoolean());
        call(out -> Oblazo.INSTANCE.logIn(app, PHONE, device(out)));
        String externalId = CorePreferenceUtils.getExternalId(app);
        assertNotEquals(PHONE, externalId); // sent as its HMAC under the app key, never plain
        assertEquals(externalId, field(server.devices.get(deviceId), "externalCode"));
        Device got = (Device) call(out -> Oblazo.INSTANCE.deviceGet(app, device(out)));
        assertEquals(deviceId, got.getDeviceId());
        call(out -> Oblazo.INSTANCE.logOut(app, device(out)));
        assertEquals("null", CorePreferenceUtils.getExternalId(app));
    }

    @Test
    public void customerLinkFieldsAndUnlink() throws Exception {
        String deviceId = register();
        ErrorModel refused = (ErrorModel) call(out -> Oblazo.INSTANCE.getCustomer(app, customer(out)));
        assertEquals(ErrorCode.BAD_REQUEST_SERVER_ERROR, refused.getErrorCode()); // no external id yet
        assertFalse(server.requests.toString().contains("/customer"));

        Customer linked = (Customer) call(out -> Oblazo.INSTANCE.link(app, PHONE, Channel.PUSH, customer(out)));
        JsonObject stored = server.customers.get(CorePreferenceUtils.getExternalId(app));
        assertEquals(field(stored, "id"), linked.getId());
        assertEquals(deviceId, field(stored.getAsJsonObject("links"), "push"));

        JSONObject fields = new JSONObject().put("name", "Ana").put("city", "Lima");
        call(out -> Oblazo.INSTANCE.assignOrUpdateValueToCustomerFields(app, fields, customer(out)));
        assertEquals("Lima", field(stored.getAsJsonObject("fields"), "city"));
        call(out -> Oblazo.INSTANCE.deleteValuesFromCustomerFields(app, new ArrayList<>(Arrays.asList("city")), customer(out)));
        assertFalse(stored.getAsJsonObject("fields").has("city"));
        Object known = call(out -> Oblazo.INSTANCE.getCustomerInformation(app, new ArrayList<>(Arrays.asList("name", "city")), new CustomerFieldCallback(app) {
            @Override public void onSuccess(ArrayList<CustomerField> list) { out.set(list); }
            @Override public void onError(ErrorModel error) { out.set(error); }
        }));
        assertEquals(1, ((List<?>) known).size());
        assertEquals("name", ((CustomerField) ((List<?>) known).get(0)).getCustomerFieldKey());

        assertTrue(call(out -> Oblazo.INSTANCE.unlink(app, Channel.PUSH, customer(out))) instanceof Customer);
        assertEquals(0, stored.getAsJsonObject("links").size());
        assertEquals("null", CorePreferenceUtils.getExternalId(app));
    }

    @Test
    public void topicsSubscribeListAndUnsubscribe() {
        String deviceId = register();
        Topic[] after = (Topic[]) call(out -> Oblazo.INSTANCE.topicsSubscribe(app, new String[]{"promos"}, topics(out)));
        assertTrue(server.subscriptions.get(deviceId).contains("promos"));
        assertTrue(Arrays.stream(after).anyMatch(t -> t.getCode().equals("promos") && t.isSubscribed()));
        Topic[] listed = (Topic[]) call(out -> Oblazo.INSTANCE.topicsList(app, topics(out)));
        assertTrue(Arrays.stream(listed).anyMatch(t -> t.getCode().equals("news") && !t.isSubscribed()));
        call(out -> Oblazo.INSTANCE.topicsUnsubscribe(app, new String[]{"promos"}, topics(out)));
        assertTrue(server.subscriptions.get(deviceId).isEmpty());
    }

    @Test
    public void customEventGoesToCustomThenJourneyOnceLoggedIn() throws Exception {
        register();
        JSONObject data = new JSONObject().put("screen", "home");
        Consumer<AtomicReference<Object>> send = out -> Oblazo.INSTANCE.sendCustomEvent(app, "opened_promo", data, new EventCallback(app) {
            @Override public void onSuccess() { out.set("ok"); }
            @Override public void onError(ErrorModel error) { out.set(error); }
        });
        assertEquals("ok", call(send));
        JsonObject custom = server.events("event/custom").get(0);
        assertEquals("opened_promo", field(custom, "eventType"));
        assertEquals("home", field(custom.getAsJsonObject("customData"), "screen"));
        call(out -> Oblazo.INSTANCE.logIn(app, PHONE, device(out)));
        assertEquals("ok", call(send));
        assertEquals(CorePreferenceUtils.getExternalId(app), field(server.events("event/journey").get(0), "externalCode"));
    }

    @Test
    public void inboxListNextPageCountersReadAndStatus() {
        register();
        Object noUser = call(out -> Oblazo.INSTANCE.getInbox(app, inbox(out)));
        assertTrue(noUser instanceof Integer); // refused before any request: no external id
        call(out -> Oblazo.INSTANCE.logIn(app, PHONE, device(out)));
        String me = CorePreferenceUtils.getExternalId(app);
        assertTrue(call(out -> Oblazo.INSTANCE.getInbox(app, inbox(out))) instanceof Integer); // empty inbox
        server.addInboxMessage(me, 11, "Bono", "2026-02-01T10:00:00");
        server.addInboxMessage(me, 12, "Recarga", "2026-02-02T10:00:00");
        server.addInboxMessage(me, 13, "Pago", "2026-02-03T10:00:00");
        server.addInboxMessage("someone-else-id", 14, "Ajeno", "2026-02-04T10:00:00");

        Inbox inbox = (Inbox) call(out -> Oblazo.INSTANCE.getInbox(app, 0, 2, null, null, null, inbox(out)));
        assertEquals(3, inbox.getCount());
        assertEquals(Arrays.asList(13, 12), sendingIds(inbox.getNotifications()));
        call(out -> inbox.getNextPage(app, new InboxNextPageCallback(app) {
            @Override public void onSuccess(Inbox whole, ArrayList<InboxNotification> page) { out.set(page); }
            @Override public void onError(Integer id, String message, String description) { out.set(id); }
        }));
        assertEquals(Arrays.asList(13, 12, 11), sendingIds(inbox.getNotifications()));

        InboxCounters counters = (InboxCounters) call(out -> Oblazo.INSTANCE.getMessagesCount(app, counters(out)));
        assertEquals(3, counters.getSent());
        InboxNotification read = (InboxNotification) call(out -> inbox.getInfoFromNotification(app, 12, notification(out)));
        assertEquals("Recarga", read.getMessage().getTitle());
        call(out -> inbox.modifyStatusFromNotification(app, 12, InboxStatus.CLICK, notification(out)));
        assertEquals("click", field(server.inbox.get(12), "status"));
        call(out -> inbox.massiveEditNotifications(app, new ArrayList<>(Arrays.asList(11, 13, 14)), InboxStatus.DELETED, new InboxBaseCallback(app) {
            @Override public void onSuccess() { out.set("ok"); }
            @Override public void onError(Integer id, String message, String description) { out.set(id); }
        }));
        assertEquals("deleted", field(server.inbox.get(13), "status"));
        assertEquals("sent", field(server.inbox.get(14), "status")); // not this user's
        counters = (InboxCounters) call(out -> Oblazo.INSTANCE.getMessagesCount(app, counters(out)));
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(counters.getSent(), counters.getClick(), counters.getDeleted()));
    }

    @Test
    public void inboxNextPageRefusedWhileLoggedOutIsServedAfterLogIn() {
        register();
        call(out -> Oblazo.INSTANCE.logIn(app, PHONE, device(out)));
        String me = CorePreferenceUtils.getExternalId(app);
        server.addInboxMessage(me, 11, "Bono", "2026-02-01T10:00:00");
        server.addInboxMessage(me, 12, "Recarga", "2026-02-02T10:00:00");
        server.addInboxMessage(me, 13, "Pago", "2026-02-03T10:00:00");
        Inbox inbox = (Inbox) call(out -> Oblazo.INSTANCE.getInbox(app, 0, 2, null, null, null, inbox(out)));
        Consumer<AtomicReference<Object>> next = out -> inbox.getNextPage(app, new InboxNextPageCallback(app) {
            @Override public void onSuccess(Inbox whole, ArrayList<InboxNotification> page) { out.set(page); }
            @Override public void onError(Integer id, String message, String description) { out.set(id); }
        });
        call(out -> Oblazo.INSTANCE.logOut(app, device(out)));
        assertTrue(call(next) instanceof Integer); // no external id
        call(out -> Oblazo.INSTANCE.logIn(app, PHONE, device(out)));
        call(next);
        assertEquals(Arrays.asList(13, 12, 11), sendingIds(inbox.getNotifications()));
    }

    /** A context with the inbox's webhook credentials, as the app's screen would be. */
    private static final class AuthContext extends ContextWrapper implements InboxAuthListener {
        AuthContext(Context base) {
            super(base);
        }

        @Override
        public JSONObject getAuthConfig() {
            try {
                return new JSONObject().put("user", PHONE);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void inboxWebhookTokenIsFetchedAndRefreshedOn401() {
        server.webhookInbox = true;
        register();
        call(out -> Oblazo.INSTANCE.logIn(app, PHONE, device(out)));
        server.addInboxMessage(CorePreferenceUtils.getExternalId(app), 21, "Bono", "2026-02-01T10:00:00");
        Context screen = new AuthContext(app);
        Inbox inbox = (Inbox) call(out -> Oblazo.INSTANCE.getInbox(screen, inbox(out)));
        assertEquals(1, inbox.getCount());
        assertEquals(1, server.tokensIssued);
        server.expireTokens();
        InboxCounters counters = (InboxCounters) call(out -> Oblazo.INSTANCE.getMessagesCount(screen, counters(out)));
        assertEquals(1, counters.getSent());
        assertEquals(2, server.tokensIssued);
        assertEquals("inbox-token-2", CorePreferenceUtils.getAuthToken(app));
    }

    private InboxCallback inbox(AtomicReference<Object> out) {
        return new InboxCallback(app) {
            @Override public void onSuccess(Inbox inbox) { out.set(inbox); }
            @Override public void onError(int id, String message, String description) { out.set(id); }
        };
    }

    private InboxCountersCallback counters(AtomicReference<Object> out) {
        return new InboxCountersCallback(app) {
            @Override public void onSuccess(InboxCounters counters) { out.set(counters); }
            @Override public void onError(int id, String message, String description) { out.set(id); }
        };
    }

    private InboxNotificationsCallback notification(AtomicReference<Object> out) {
        return new InboxNotificationsCallback(app) {
            @Override public void onSuccess(InboxNotification notification) { out.set(notification); }
            @Override public void onError(int id, String message, String description) { out.set(id); }
        };
    }

    private static List<Integer> sendingIds(List<InboxNotification> list) {
        List<Integer> ids = new ArrayList<>();
        list.forEach(n -> ids.add(n.getSendingId()));
        return ids;
    }

    @Test
    public void inAppFetchedStoredAndShownWithItsRules() {
        register();
        server.addInApp(1, "promo-home", "<h1>Promo {{name}}</h1>", "2099-01-01T00:00:00", 0);
        server.addInApp(2, "old-promo", "<h1>Old</h1>", "2020-01-01T00:00:00", 0);
        InApp got = (InApp) call(out -> Oblazo.INSTANCE.inAppGet(app, "promo-home", inApp(out)));
        assertEquals(1, got.getInAppId());
        assertTrue(server.requests.contains("GET /inapp"));
        assertEquals(InAppErrorCode.INAPP_WAS_EXPIRED, ((InAppErrorModel) call(out -> Oblazo.INSTANCE.inAppGet(app, "old-promo", inApp(out)))).getErrorCode());
        assertEquals(InAppErrorCode.INAPP_NOT_FOUND, ((InAppErrorModel) call(out -> Oblazo.INSTANCE.inAppGet(app, "nope", inApp(out)))).getErrorCode());
        server.addInApp(4, "once", "<p>Una vez</p>", "2099-01-01T00:00:00", 1); // fetched on its first lookup
        assertTrue(call(out -> Oblazo.INSTANCE.inAppGet(app, "once", inApp(out))) instanceof InApp);
        assertEquals(InAppErrorCode.INAPP_WAS_SHOWN_MANY_TIMES, ((InAppErrorModel) call(out -> Oblazo.INSTANCE.inAppGet(app, "once", inApp(out)))).getErrorCode());

        WebView web = new WebView(app);
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(web); // the app's screen
        AtomicReference<Object> failed = new AtomicReference<>();
        Oblazo.INSTANCE.showInApp(app, "promo-home", web, new ShowInAppCallback() {
            @Override public void onFail(String code, WebView view, String message) { failed.set(message); }
        });
        Screens.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null || failed.get() != null, "the in-app page");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Promo {{name}}</h1>"));
        Screens.await(() -> server.inAppEvents.stream().anyMatch(e -> "print".equals(field(e, "eventType"))), "the print event");
    }

    private static InAppCallback inApp(AtomicReference<Object> out) {
        return new InAppCallback() {
            @Override public void onSuccess(InApp inApp) { out.set(inApp); }
            @Override public void onError(InAppErrorModel error) { out.set(error); }
        };
    }

    @Test
    public void fcmPushIsShownAndItsTapCounted() {
        String deviceId = register();
        PushMessagingService fcm = Robolectric.setupService(PushMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("bim@fcm").setData(java.util.Map.of(
                "appKey", "OTHERKEY", "id", "4", "title", "Ajeno", "body", "otra app")).build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size()); // not this app's key
        fcm.onMessageReceived(new RemoteMessage.Builder("bim@fcm").setData(java.util.Map.of(
                "appKey", KEY, "id", "5", "title", "Hola Ana", "body", "Tienes un bono", "sendingId", "77", "campaignId", "9")).build());
        Notification shown = Screens.await(() -> shadowOf(manager).getNotification(5), "the notification");
        assertEquals("Hola Ana", shadowOf(shown).getContentTitle().toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(HiddenActivity.class, tap).setup();
        Intent stats = shadowOf(app).getNextStartedService();
        assertEquals(StatisticService.class.getName(), stats.getComponent().getClassName());
        Robolectric.buildService(StatisticService.class, stats).create().startCommand(0, 1);
        JsonObject click = Screens.await(() -> server.events("push/click").stream().findFirst().orElse(null), "the click statistics");
        assertEquals(deviceId, field(click, "deviceId"));
    }

    /** Huawei push is not served: its service runs on the stand-in base (stubs/hms). */
    @Test
    public void huaweiServiceKeepsItsTokenAndShowsItsPush() {
        register();
        HMSMessagingService hms = Robolectric.setupService(HMSMessagingService.class);
        hms.onNewToken("hms-token-1"); // kept for the device's next update
        assertEquals("hms-token-1", HMSPreferenceUtils.Companion.getPushToken(app));
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("hms", "bim",
                "{\"appKey\":\"" + KEY + "\",\"id\":6,\"title\":\"Hola HMS\",\"body\":\"Bono\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Screens.await(() -> shadowOf(manager).getNotification(6), "the HMS notification");
        assertEquals("Hola HMS", shadowOf(shown).getContentTitle().toString());
    }

    private static Intent fix(double latitude, double longitude) {
        android.location.Location location = new android.location.Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return new Intent(LocationReceiver.ACTION_LOCATION_UPDATE).putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Arrays.asList(location)));
    }

    @Test
    public void locationFixSentOnlyAfterAMoveOfItsDistance() throws Exception {
        register();
        LocationReceiver receiver = new LocationReceiver();
        receiver.onReceive(app, fix(-12.0464, -77.0428));
        JsonObject sent = Screens.await(() -> server.events("event").stream().filter(e -> "location".equals(field(e, "eventType"))).findFirst().orElse(null), "the location event");
        assertEquals(-12.0464, sent.get("latitude").getAsDouble(), 1e-4);
        receiver.onReceive(app, fix(-12.0465, -77.0429)); // about 15 m: under the 100 m default
        receiver.onReceive(app, fix(-12.0469, -77.0428)); // about 56 m from the fix sent
        receiver.onReceive(app, fix(-12.0474, -77.0428)); // 56 m on: 111 m from the fix sent
        Screens.await(() -> server.events("event").size() == 3, "the second location event"); // visit + 2 fixes
        receiver.onReceive(app, fix(-12.0564, -77.0428)); // about 1 km
        Screens.await(() -> server.events("event").size() == 4, "the third location event");
        Thread.sleep(300);
        assertEquals(4, server.events("event").size());
    }

    @Test
    public void wifiNetworkEventSentFromTheAlarmsJobWhenTheSsidChanges() {
        assertFalse(Robolectric.buildService(WifiStatusService.class).create().get().onStartJob(null)); // network events off: nothing left running
        server.networkEvents = true;
        register();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new WifiWakeLockReceiver().onReceive(app, alarm);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(WifiStatusService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        ServiceController<WifiStatusService> job = Robolectric.buildService(WifiStatusService.class).create();
        job.get().onStartJob(null);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).setTransportInfo(new WifiInfo.Builder().setSsid("BIM-WiFi".getBytes()).build());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (int i = 0; i < 2; i++) { // the same network twice: one event
            shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onCapabilitiesChanged(ShadowNetwork.newInstance(1), wifi));
        }
        JsonObject sent = Screens.await(() -> server.events("event/network").stream().findFirst().orElse(null), "the network event");
        assertEquals("BIM-WiFi", field(sent, "wifiSSID"));
        assertTrue(sent.get("wifiConnected").getAsBoolean());
        assertEquals(1, server.events("event/network").size());
        assertTrue(shadowOf(job.get()).getIsJobFinished());
        job.destroy(); // the job's end releases its network callback
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void wifiDisconnectSentOnceAfterTheConnectedNetwork() throws Exception {
        server.networkEvents = true;
        register();
        Robolectric.buildService(WifiStatusService.class).create().get().onStartJob(null);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Consumer<SupplicantState> report = state -> {
            WifiInfo info = new WifiInfo.Builder().setSsid("BIM-WiFi".getBytes()).build();
            shadowOf(info).setSupplicantState(state);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(wifi).setTransportInfo(info);
            shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onCapabilitiesChanged(ShadowNetwork.newInstance(1), wifi));
        };
        report.accept(SupplicantState.COMPLETED);
        Screens.await(() -> server.events("event/network").size() == 1, "the connected event");
        report.accept(SupplicantState.DISCONNECTED);
        report.accept(SupplicantState.DISCONNECTED); // the same disconnect twice: one event
        JsonObject sent = Screens.await(() -> server.events("event/network").size() > 1 ? server.events("event/network").get(1) : null, "the disconnect event");
        assertFalse(sent.get("wifiConnected").getAsBoolean());
        Thread.sleep(300);
        assertEquals(2, server.events("event/network").size());
    }

    private static WebView webViewIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? webViewIn((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home's in-app (code = the app key) pops up over its content while under the login's limit. */
    @Test
    public void homeShowsInAppPopupUnderItsLimitThenTheHomeDialogPath() {
        StandInServer wallet = new StandInServer().start();
        try {
            ApiConfig.instance.baseUrl = wallet.url();
            register();
            server.addInApp(3, KEY, "<h1>Promo BIM</h1>", "2099-01-01T00:00:00", 0);
            SharedPreferences bim = app.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
            DeviceInfo.INSTANCE.phoneNumber = PHONE;
            TokenContrasena login = Robolectric.buildActivity(TokenContrasena.class).setup().get();
            ((TextView) login.findViewById(R.id.firstPinView)).setText("123456");
            login.findViewById(R.id.btnContinue).performClick();
            Intent next = Screens.awaitNextActivity();
            assertEquals(3, bim.getInt("oblazoNTimes", 0)); // the limit the wallet server sends at login
            HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, next).setup().get();
            WebView popup = Screens.await(() -> webViewIn(home.contentFrame), "the in-app popup");
            Screens.await(() -> shadowOf(popup).getLastLoadDataWithBaseURL() != null, "its page");
            assertTrue(shadowOf(popup).getLastLoadDataWithBaseURL().data.contains("<h1>Promo BIM</h1>"));
            assertEquals(1, bim.getInt("counterNTimes", 0));
            ((ViewGroup) popup.getParent()).getChildAt(1).performClick(); // its close button
            Screens.await(() -> webViewIn(home.contentFrame) == null, "the popup to close");

            bim.edit().putInt("counterNTimes", 3).commit(); // shown three times already
            HomeDrawerActivity again = Robolectric.buildActivity(HomeDrawerActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, webViewIn(again.contentFrame)); // limit reached: the home dialog path
            assertEquals(3, bim.getInt("counterNTimes", 0));
        } finally {
            wallet.stop();
        }
    }
}
