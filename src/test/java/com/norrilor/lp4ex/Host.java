/*
 * Test helpers that do the host system's part under Robolectric. runStartedServices takes the
 * service starts Robolectric only records and runs them for real, keeping one controller per
 * service class within a test. completeDownloads fetches each request the app enqueued with
 * DownloadManager over HTTP and broadcasts its completion. Both read the current application from
 * RuntimeEnvironment. runStartedServices resets its static state whenever that application
 * changes, so it needs no setup call between tests.
 */
package com.norrilor.lp4ex;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.android.exoplayer2.offline.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The host's part under Robolectric, where a started service only records its intent. */
public final class Host {
    /**
     * Application seen on the previous call; a different instance means a new test has begun.
     */
    private static Application sApp;
    /**
     * Live service controllers keyed by class name, so a later intent for the same class reaches
     * the same instance.
     */
    private static final Map<String, ServiceController<? extends Service>> sLive = new HashMap<>();
    /**
     * Start id handed to onStartCommand. It is never reset, so ids keep rising across services and
     * tests: 1, 2, 3 and on.
     */
    private static int sStartId;

    /**
     * Runs each service the app has started since the last call: the intent goes to the running
     * instance of its class, or to a new one once none runs or it stopped itself.
     */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != sApp) {
            // Each test is a new process: DownloadService keeps its managers per process, in a static map.
            sApp = app;
            sLive.clear();
            try {
                // The ExoPlayer field is private, so it is reached by reflection. If the field is
                // missing, the AssertionError fails every test that calls this.
                Field f = DownloadService.class.getDeclaredField("downloadManagerHelpers");
                f.setAccessible(true);
                ((Map<?, ?>) f.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The device's network is up and validated, as ExoPlayer's download requirements ask.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network net = cm.getActiveNetwork();
        NetworkCapabilities caps = cm.getNetworkCapabilities(net);
        // Capabilities are patched only when the network is not yet validated, so the callbacks
        // below fire once and not on every call.
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(net, caps);
            // Each registered callback is told of the new capabilities, so code waiting on the
            // network sees it come up.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
                callback.onCapabilitiesChanged(net, caps);
        }
        Intent intent;
        // getNextStartedService removes the intent it returns, so each start is delivered once.
        // The loop also picks up starts that services make while handling earlier intents.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = sLive.get(name);
            // A service that stopped itself is destroyed and replaced by a fresh instance, so the
            // next intent goes through onCreate again.
            if (c != null && shadowOf(c.get()).isStoppedBySelf()) {
                c.destroy();
                c = null;
            }
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                sLive.put(name, c);
            }
            // withIntent sets the intent the service sees for this start. The flags are 0 and the
            // id is the next value of sStartId.
            c.withIntent(intent).startCommand(0, ++sStartId);
        }
    }

    /** Fetches each file enqueued with the system's DownloadManager to its destination, then tells the app it is complete. */
    public static void completeDownloads() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf(app.getSystemService(DownloadManager.class));
        // The loop treats request ids as 0 up to the count minus one. Nothing is removed, so each
        // call fetches and broadcasts every request enqueued so far again.
        for (long id = 0; id < dm.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(id));
            HttpURLConnection c = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            // Any status other than 200, a redirect included, fails the test with the URL and the
            // code.
            if (c.getResponseCode() != 200) throw new AssertionError(request.getUri() + " answers " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                // REPLACE_EXISTING lets a later call overwrite a file written by an earlier one
                // instead of throwing.
                Files.copy(in, Paths.get(request.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING);
            }
            // The extra carries the request id, so a receiver can match the completion to its own
            // enqueue.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
