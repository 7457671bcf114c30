/*
 * Drives account tasks through the app's screens from a fresh start: password change, logout, a
 * token ended from elsewhere, the version check and the update download. Each test logs in a new
 * user by code, and my opens the My page for that user. The download test starts a second backend
 * whose version check reports a newer release and points the app's API server preference at it. It
 * then runs DownloadService by hand from the recorded start intent, and its finally clears the
 * seed property and stops that backend.
 */
package com.obrirel.xss.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.SplashActivity;
import com.obrirel.xss.service.DownloadService;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.ui.my.MainMyActivity;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.MD5;
import com.obrirel.xss.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.ServerSocket;
import java.util.stream.Stream;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs seen working before, from the start: change password, log out, the token
 * error, the version check and the update download.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    @After
    public void settle() {
        Screens.settle();
    }

    /** A new user's My page, from the start. */
    private static MainMyActivity my(String phone) {
        return Screens.myPage(Screens.loginByCode(phone));
    }

    @Test
    public void aChangedPasswordLogsOutAndThenLogsIn() {
        String phone = Classes.newPhone();
        Activity my = my(phone);
        // These are the old and new passwords given to the change-password screen. Afterwards the
        // app must be on login with the token cleared, and the new password must log in.
        Activity reset = Screens.changePassword(my, "000000", "abc12345");

        Driver.follow(reset, LoginActivity.class, 0);
        assertEquals("", PreferenceUtils.getString("appToken", ""));
        Screens.login(phone, "abc12345");
    }

    @Test
    public void loggingOutGoesToLoginAndTheNextStartStaysThere() {
        Activity my = my(Classes.newPhone());
        Screens.click(my.findViewById(R.id.btn_exit));
        Driver.follow(my, LoginActivity.class, 0);

        // With no token left after logout, a fresh launch must stay on login.
        Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        assertEquals("", PreferenceUtils.getString("appToken", ""));
    }

    @Test
    public void aSessionEndedElsewhereTakesTheUserToLoginOnce() {
        NaviActivity navi = Classes.loginAsNewUser();
        // Changes the password through the API outside the app's screens, which ends the session
        // the app holds.
        ArticleJobsTest.api("user/set_password", "id", String.valueOf(AppUtils.getCurrentUser().getId()),
                "password", MD5.md5Password("elsewhere1"), "old_password", "");

        Screens.click(navi.findViewById(R.id.rl_to_my));
        Activity login = Driver.follow(navi, LoginActivity.class, 0);
        // After the login screen appears, no other activity start may be pending, so the token
        // error must have sent the user to login just once.
        Driver.follow(login, null, 500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", PreferenceUtils.getString("appToken", ""));
    }

    @Test
    public void theVersionCheckOfMySaysTheAppIsTheNewest() {
        Activity my = my(Classes.newPhone());
        Screens.click(my.findViewById(R.id.rl_update));
        Screens.waitForToast("已是最新版本");
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForInstalling() throws IOException {
        Activity my = my(Classes.newPhone());
        Backend newer = withRelease("1.0.10");
        try {
            // Points the app at the second backend, so the version check and the download use it.
            PreferenceUtils.setString(AppConfig.KEY_API_SERVER, newer.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // Grants storage and package-install permission, so neither one stands in the way of
            // the update path.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            Screens.click(my.findViewById(R.id.rl_update));
            Screens.waitFor(my, "发现新版本");
            Screens.click(my, "更新");

            Intent download = shadowOf(app).getNextStartedService();
            // Robolectric records started services rather than running them. Services started
            // earlier are skipped until the DownloadService intent turns up.
            while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
                download = shadowOf(app).getNextStartedService();
            }
            // Runs the service by hand with the recorded intent.
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            Backends.idleUntil(() -> {
                Intent started = shadowOf(app).getNextStartedActivity();
                // The first ACTION_VIEW start is kept in the one-slot array, which the lambda can
                // update, and other starts are passed over.
                install[0] = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : install[0];
                return install[0] != null;
            });
            // The install intent must carry the package-archive type, and the saved file must hold
            // exactly the bytes the backend served.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(AppUtils.getXssFilePath(app, "Apk"), "xss-1.0.10.apk");
            assertEquals("apk 1.0.10", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            System.clearProperty("backend.seed");
            newer.stop();
        }
    }

    /**
     * A second stand-in whose version/check reports a newer release, its package served beside
     * it, from a copy of the seed folder.
     */
    private static Backend withRelease(String version) throws IOException {
        // Copies each file of the seed folder into a temp folder, creating parent folders first,
        // so the writes below leave the source folder untouched.
        Path from = new File("stubs/backend/seed").getAbsoluteFile().toPath();
        Path seed = Files.createTempDirectory("seed");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(f)) {
                    Files.createDirectories(seed.resolve(from.relativize(f).toString()).getParent());
                    Files.copy(f, seed.resolve(from.relativize(f).toString()));
                }
            }
        }
        int port;
        // Takes a free port by opening and closing a socket on port 0, so the download address can
        // go into version.json before the backend starts on that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String apk = "xss-" + version + ".apk";
        Files.write(seed.resolve("static/" + apk), ("apk " + version).getBytes(StandardCharsets.UTF_8));
        Files.write(seed.resolve("version.json"), ("{\"version\": {\"newVersion\": \"" + version
                + "\", \"updateType\": 1, \"address\": \"http://127.0.0.1:" + port + "/static/" + apk
                + "\", \"message\": \"新版本\", \"minVersion\": 1}}").getBytes(StandardCharsets.UTF_8));
        // the stand-ins read their seed folder (static files included) from this while it is set
        System.setProperty("backend.seed", seed.toString());
        // The property is set before start so this backend reads the copied folder; the caller
        // clears it afterwards.
        return Backend.start(port);
    }
}
