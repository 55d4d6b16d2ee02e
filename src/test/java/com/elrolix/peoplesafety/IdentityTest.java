/*
 * Drives the identity screens end to end under Robolectric: each test logs in through the
 * launcher, then moves between activities by clicking views, taking the next started intent and
 * feeding back results the way the camera or barcode scanner app would. Photos are real JPEG files
 * written where the screen's capture Uri points, so the screen reads them from disk. The outcome
 * is checked through the server's recorded request paths, the store's user record and the fields
 * SpHelper keeps. verifyOnServer and generatedContent call the same endpoints directly with OkHttp
 * when a test needs server state or the QR content without going through a screen.
 */
package com.elrolix.peoplesafety;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.verify.camera.CameraActivity;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.elrolix.peoplesafety.verify.creatcode.CreatCodeActivity;
import com.elrolix.peoplesafety.verify.scancode.ShowQRInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identity jobs: real-name verification with a face and an ID-card photo, the
 * electronic ID's QR code and its check by a scanner.
 */
public class IdentityTest extends StandInTestCase {

    /** Logs the person in from the launcher, as the login screen does. */
    private Store.User logIn() throws Exception {
        // The store account has to exist before the login screen submits; the name set here is
        // what later assertions expect on the compare screen and in the scanner's info text.
        Store.User user = server.store.addUser("13800000021", "secret21");
        user.name = "张三";
        // The launcher's next started intent is expected to be the login screen, so a change in
        // the launcher's routing breaks every test in this class.
        LoginActivity login = start(nextStarted(launch()));
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(user.password);
        click(login.findViewById(R.id.bt_submit));
        // The screen opened after login is only fetched, never started; the token comparison
        // proves SpHelper stored the session this store user holds.
        nextStarted(login);
        assertEquals(user.token, SpHelper.getInstance().getToken());
        return user;
    }

    /** The camera app: writes a photo to the capture's EXTRA_OUTPUT and returns OK. */
    private static void takePhoto(Activity from, Intent capture) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo lands wherever the screen asked the camera to write, so the screen's own
        // file-reading path is exercised.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A blank 640x480 bitmap is enough, since no test asserts anything about the pixels, only
        // that a JPEG file exists.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (OutputStream stream = new java.io.FileOutputStream(fileOf(out))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Result data is null, as with a capture that used EXTRA_OUTPUT, so the screen has to find
        // the photo through the Uri it kept.
        shadowOf(from).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The file a FileProvider Uri of the app names (roots of res/xml/file_paths.xml). */
    private static java.io.File fileOf(Uri uri) {
        // The first path segment is the FileProvider root name and the rest is the relative path,
        // e.g. /cache/img/a.jpg gives segments cache, img, a.jpg and maps to the cache directory
        // plus img/a.jpg.
        java.util.List<String> parts = uri.getPathSegments();
        String rest = String.join("/", parts.subList(1, parts.size()));
        switch (parts.get(0)) {
            case "external":
                return new java.io.File(android.os.Environment.getExternalStorageDirectory(), rest);
            case "external_files":
                return new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), rest);
            case "cache":
                return new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), rest);
            // Any other root name falls back to the internal files directory, so an unknown root
            // writes there rather than failing.
            default:
                return new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), rest);
        }
    }

    /** From the e-ID's 重新认证: face photo by the camera app, ID card through CameraActivity, upload with the screen's code, confirm. */
    @Test
    public void personIsVerifiedWithFaceAndIdCardPhotos() throws Exception {
        Store.User user = logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreatCodeActivity code = start(new Intent(app, CreatCodeActivity.class));
        // The top-bar action asks for confirmation in a dialog; only its positive button leads on
        // to the compare screen.
        click(code.findViewById(R.id.top_bar_right_tv));
        click(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        CompareActivity compare = start(nextStarted(code));

        click(compare.findViewById(R.id.compare_header_iv));
        takePhoto(compare, nextStarted(compare));
        // The screen handles the captured photo asynchronously, so the test polls its private path
        // field rather than checking right after the result.
        await(() -> ReflectionHelpers.getField(compare, "mPic1stPath") != null);

        click(compare.findViewById(R.id.compare_id_card_iv));
        Intent toCamera = nextStarted(compare);
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
        // CameraActivity is built from the exact intent the compare screen sent, so it sees the
        // same extras; it in turn starts the camera app, answered by takePhoto.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        takePhoto(camera, nextStarted(camera));
        assertTrue(camera.isFinishing());
        // A finished activity's result isn't routed back automatically here, so the camera
        // screen's result code and intent are handed to the compare screen explicitly.
        shadowOf(compare).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        Button button = compare.findViewById(R.id.compare_to_do_btn);
        click(button);
        // The first press uploads both photos; the button text changing to 确认 marks that the
        // upload has answered, and by then the fields show the name and an 18-character ID number.
        await(() -> "确认".contentEquals(button.getText()));
        assertEquals("张三", ((TextView) compare.findViewById(R.id.compare_name_et)).getText().toString());
        assertEquals(18, ((TextView) compare.findViewById(R.id.compare_identity_code_et)).getText().length());

        // The whole endpoint suffix, including its last fixed segment, is matched, so changing
        // that path fails here.
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("api/reg/addPartnerUser/000000")));
        // The second press confirms; the screen then finishes with result code 1, and both the
        // store record and SpHelper show the person as verified with a non-empty secret saved.
        click(button);
        await(compare::isFinishing);
        assertEquals(1, shadowOf(compare).getResultCode());
        assertEquals(1, user.isVerify);
        assertEquals(1, SpHelper.getInstance().getIsVerify());
        assertTrue(!SpHelper.getInstance().getSecret().isEmpty());
    }

    /** The upload needs both photos: with only the face the screen says so and sends nothing. */
    @Test
    public void compareRefusesWithoutTheIdCardPhoto() throws Exception {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompareActivity compare = start(new Intent(app, CompareActivity.class));
        click(compare.findViewById(R.id.compare_header_iv));
        takePhoto(compare, nextStarted(compare));
        await(() -> ReflectionHelpers.getField(compare, "mPic1stPath") != null);
        // Counting requests before the click lets the test prove the refused upload sent nothing,
        // not merely that a toast appeared.
        int before = server.requests().size();
        click(compare.findViewById(R.id.compare_to_do_btn));
        assertEquals(compare.getString(R.string.please_choose_2nd_img), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
    }

    /** A verified person's e-ID QR code comes from the server and a scanner accepts it. */
    @Test
    public void electronicIdCodeIsShownAndAcceptedByAScanner() throws Exception {
        Store.User user = logIn();
        // The person is verified directly against the server first, so the code screen starts with
        // a verified account and a stored secret.
        verifyOnServer(user);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported so the code screen sees the device as online.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        CreatCodeActivity code = start(new Intent(RuntimeEnvironment.getApplication(), CreatCodeActivity.class));
        ImageView qr = code.findViewById(R.id.qr_code_iv);
        await(() -> {
            // Each poll advances the main looper by a second so delayed posts run; the loop also
            // ends if the screen closes, so a failed fetch stops the wait and the assertions below
            // report the toast and requests.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return qr.getDrawable() != null || code.isFinishing();
        });
        assertTrue(code.isFinishing() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.requests(), server.requests().stream().anyMatch(r -> r.endsWith("api/generateTOTP")));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), !code.isFinishing());
        // The scanner is fed content fetched again from the server, not read from the image, so
        // the test depends on that second request returning the value the screen shows.
        String content = generatedContent();

        ShowQRInfoActivity scan = start(new Intent(RuntimeEnvironment.getApplication(), ShowQRInfoActivity.class));
        Intent scanner = nextStarted(scan);
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // The scan result comes back under the SCAN_RESULT extra, as the scanner app returns it.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", content));
        TextView result = scan.findViewById(R.id.show_qrinfo_result_tv);
        await(() -> "验证通过".contentEquals(result.getText()));
        String info = ((TextView) scan.findViewById(R.id.show_qrinfo_result_info_tv)).getText().toString();
        assertTrue(info, info.contains("姓名：张三") && info.contains("身份证：130102"));

        // a forged code (another number) is refused by the server
        click(scan.findViewById(R.id.show_qrinfo_scan_again_btn));
        Intent again = nextStarted(scan);
        // The forged content is Base64 of a string built around this user's id; the server has to
        // refuse it, and the result text switches to 二维码已失效.
        String forged = android.util.Base64.encodeToString(("00010" + user.userId + "000000").getBytes(), android.util.Base64.NO_WRAP);
        shadowOf(scan).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", forged));
        await(() -> "二维码已失效".contentEquals(result.getText()));

        // a further scan cancelled closes the screen, which still hands back the identity accepted
        click(scan.findViewById(R.id.show_qrinfo_scan_again_btn));
        // Cancelling the scanner finishes the screen; the identity extra it returns still has to
        // match the ID number of the earlier accepted scan, so the refused scan must not clear it.
        shadowOf(scan).receiveResult(nextStarted(scan), Activity.RESULT_CANCELED, null);
        assertTrue(scan.isFinishing());
        String identity = shadowOf(scan).getResultIntent().getStringExtra("identity");
        assertTrue(identity, !identity.isEmpty() && info.contains("身份证：" + identity));
    }

    /** The face and ID photos and the confirmation, sent as the verify screen sends them. */
    private void verifyOnServer(Store.User user) throws Exception {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        // The image bytes are arbitrary; only the part names and file names follow the verify
        // screen's upload.
        okhttp3.RequestBody jpeg = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        okhttp3.MultipartBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("1", "a.jpg", jpeg).addFormDataPart("2", "b.jpg", jpeg).build();
        String hub = "http://rd.internal.example/hub/";
        client.newCall(new okhttp3.Request.Builder().url(hub + "api/reg/addPartnerUser/000000")
                .header("APP_TOKEN", user.token).post(body).build()).execute().close();
        // The confirmation goes out as a GET with the same token header, and myInfo afterwards
        // fetches the updated profile.
        client.newCall(new okhttp3.Request.Builder().url(hub + "api/updateIsAppVerify")
                .header("APP_TOKEN", user.token).build()).execute().close();
        okhttp3.Response info = client.newCall(new okhttp3.Request.Builder().url(hub + "api/myInfo")
                .header("APP_TOKEN", user.token).build()).execute();
        com.elrolix.peoplesafety.javabean.BaseJson json = new com.google.gson.Gson().fromJson(info.body().string(),
                com.elrolix.peoplesafety.javabean.BaseJson.class);
        // Saving the profile through SpHelper gives the app the verified state and secret the code
        // screen reads, as logging in after verifying would.
        SpHelper.getInstance().saveAll(new com.google.gson.Gson().fromJson(json.getObj(),
                com.elrolix.peoplesafety.javabean.LoginBean.class));
        assertNotNull(SpHelper.getInstance().getSecret());
    }

    /** What the QR code on screen says: the content the server last generated for it. */
    private String generatedContent() throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://rd.internal.example/hub/api/generateTOTP")
                .header("APP_TOKEN", SpHelper.getInstance().getToken()).build()).execute();
        com.elrolix.peoplesafety.javabean.BaseJson json = new com.google.gson.Gson().fromJson(r.body().string(),
                com.elrolix.peoplesafety.javabean.BaseJson.class);
        // The obj field holds a bare JSON string, which is the QR content itself.
        return json.getObj().getAsString();
    }
}
