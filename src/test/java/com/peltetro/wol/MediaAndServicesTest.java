/*
 * Drives Wolo's photo, file, analytics and customer-service entry points under Robolectric,
 * playing the part of the activities Wolo starts by feeding their results back. Each test launches
 * a fresh Wolo with external storage mounted, so output files are expected in its wolo folder. A
 * photo flow goes from a pick (code 30) or a capture (code 31) to a crop (code 32). Lua then gets
 * the path of _imageCache.png, whose content is the crop scaled to the size given to setImageSize.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaAndServicesTest {

    private Wolo wolo;
    private File wolDir;

    @Before
    public void launch() {
        // Set before the launch, so Wolo sees mounted external storage from its start; wolDir is
        // where the crop output and saved pictures are looked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        wolo = Lua.launch();
        wolDir = new File(Environment.getExternalStorageDirectory(), "wolo");
    }

    private IntentForResult started(String action, int requestCode) {
        // Each call takes the next activity started for a result, so the calls must follow the
        // order in which Wolo starts activities.
        IntentForResult started = shadowOf(wolo).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Answers the crop with a 400x200 image, as the crop activity would write it, and gives the cached image's size. */
    private int[] crop(int id, Uri image) throws Exception {
        // crop asserts that the crop request is the next one started, so it must be called right
        // after the pick or capture result has been delivered.
        IntentForResult crop = started("com.android.camera.action.CROP", 32);
        assertEquals(image, crop.intent.getData());
        assertEquals(Uri.fromFile(new File(wolDir, "cropped.png")), crop.intent.getParcelableExtra("output"));
        // Writes the file that the crop activity would write, because no real crop activity runs
        // under Robolectric.
        try (FileOutputStream out = new FileOutputStream(new File(wolDir, "cropped.png"))) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data Intent, so Wolo must take the cropped image from the output
        // file.
        shadowOf(wolo).receiveResult(crop.intent, Activity.RESULT_OK, null);
        String cached = new File(wolo.getFilesDir(), "_imageCache.png").getPath();
        assertEquals(Collections.singletonList(cached), Lua.received(id));
        Bitmap b = BitmapFactory.decodeFile(cached);
        return new int[] {b.getWidth(), b.getHeight()};
    }

    @Test
    public void galleryPickIsCroppedScaledAndCached() throws Exception {
        // A 100x100 box with a 400x200 crop: scaling keeps the 2:1 aspect, so the cached image
        // comes out 100x50.
        Wolo.setImageSize(100, 100);
        Wolo.localPhoto(1);
        IntentForResult pick = started(Intent.ACTION_PICK, 30);
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(wolo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        int[] size = crop(1, picked);
        assertEquals(Arrays.asList(100, 50), Arrays.asList(size[0], size[1]));
    }

    @Test
    public void cameraPhotoGoesToTheGalleryThenIsCroppedAtTheDefaultSize() throws Exception {
        // 0,0 picks the default size: the 400x200 crop comes out 144x72, so the width reaches its
        // limit of 144 first.
        Wolo.setImageSize(0, 0);
        Wolo.takePhoto(2);
        IntentForResult capture = started(MediaStore.ACTION_IMAGE_CAPTURE, 31);
        // The capture result carries its bitmap in the data extra, and Wolo saves it first. The
        // crop is then expected on uriOfSavedPhoto, which is read by reflection.
        shadowOf(wolo).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        int[] size = crop(2, ReflectionHelpers.getField(wolo, "uriOfSavedPhoto"));
        assertEquals(Arrays.asList(144, 72), Arrays.asList(size[0], size[1]));
    }

    @Test
    public void aCancelAnswersLuaWithNothing() {
        // Leaves an earlier answer in Wolo's _arguString, which a cancel must not hand on.
        Wolo.getDeviceIdAndChannel(3);
        assertEquals(1, Lua.received(3).size());
        Wolo.localPhoto(4);
        shadowOf(wolo).receiveResult(started(Intent.ACTION_PICK, 30).intent, Activity.RESULT_CANCELED, null);
        // The pick is answered with an empty string, not with the device id answer given to
        // function 3.
        assertEquals(Collections.singletonList(""), Lua.received(4));
    }

    @Test
    public void savePhotosWritesThePngAndAnnouncesIt() throws Exception {
        File source = new File(wolo.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Success answers 0. A second call with a file that does not exist answers -1.
        Wolo.savePhotos(5, source.getPath());
        File saved = new File(wolDir, "QrImage.png");
        assertEquals(30, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // get(0) relies on the scanner broadcast being the first one sent since the launch.
        Intent scan = shadowOf(wolo.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals(Collections.singletonList("0"), Lua.received(5));
        Wolo.savePhotos(7, new File(wolo.getCacheDir(), "missing.png").getPath());
        assertEquals(Collections.singletonList("-1"), Lua.received(7));
    }

    @Test
    public void copyCcsToSDCardCopiesTheAssetTree() {
        // The whole ccs asset tree, files and folders, is expected under
        // files/Resources/wol/res/ccs, and Lua gets an empty string when the copy is done.
        Wolo.copyCcsToSDCard(6);
        File ccs = new File(wolo.getFilesDir(), "Resources/wol/res/ccs");
        assertTrue(new File(ccs, "ccsImg/ccsImg.png").length() > 0);
        assertTrue(new File(ccs, "GUI").isDirectory());
        assertEquals(Collections.singletonList(""), Lua.received(6));
    }

    @Test
    public void analyticsReachReYunAndTrackingIO() {
        ShadowLog.clear();
        // Clears the launch logs, so both tags hold only the calls below.
        Wolo.onRegisterRY("p1", "guest", 1, "s1");
        Wolo.onLoginRY("p1", 5.9f, 0, "s1");
        Wolo.onMissionRY("q1", 0.5f, "main");
        Wolo.onMissionRY("q1", 1, "main");
        Wolo.onMissionRY("q1", 2, "main");
        Wolo.onUseRY("potion", 3, 5, 1.5f);
        Wolo.onRewardRY("gold", 50, 7);
        Wolo.onPurchaseRY("t1", "USD", 0.99f, "gem", 7, 60);
        Wolo.onPurchaseStartRY("t2", "USD", 0.99f, "gem", 7, 60);
        Wolo.onEventRY("e1", "k1:v1,k2:v2");
        Wolo.onEventRY("e2", "");
        Wolo.onEventRY("e3", "k1v1,k2:v2:x");
        Wolo.onTrackingIOEvent("e4");
        // Mission status 0.5, 1 and 2 log a, c and f. Login level 5.9 logs 5. onUseRY leaves out
        // its third argument. onRewardRY logs a free payment of 50.0 gold. e2 logs null
        // parameters, and e3, whose pairs don't split cleanly on one colon, logs nothing on either
        // tag.
        assertEquals(Arrays.asList("register p1 guest M 0 s1 ", "login p1 5 s1  F 0", "quest q1 a main", "quest q1 c main",
                "quest q1 f main", "economy potion 3 1.5", "payment 0000-0000 free gold 0.0 50.0 gem 0 7",
                "payment t1 googleplayiap USD 0.99 60.0 gem 1 7", "event e1 {k1=v1, k2=v2}", "event e2 null"),
                Lua.log("ReYun"));
        // The second tag gets only register, login, the purchase start and the e1 and e4 events;
        // the completed purchase and the reward are absent.
        assertEquals(Arrays.asList("register p1", "login p1", "paymentStart t2 googleplayiap USD 0.99", "event e1", "event e4"),
                Lua.log("TrackingIO"));
    }

    @Test
    public void customerServiceGetsTheDelegateKeysAndArguments() {
        // After the init line, with the delegate's key, mail and id, initElvaArgus logs the user
        // name, then the server id, then the user id.
        Wolo.initElvaArgus("p1", 3, "Hero");
        Wolo.showFaqs();
        Wolo.showElva("p1", 3, "Hero", "vip2");
        Wolo.showSingleFaq("f1");
        Wolo.showFAQSection("s1");
        Wolo.showConversation("p1", 3);
        // The showElva line has an empty field between the user id and the server id.
        assertEquals(Arrays.asList("init YOUR_ELVA_APP_KEY support@mail.example YOUR_ELVA_APP_ID", "userName Hero", "serverId 3",
                "userId p1", "faqList", "elva Elva Hero p1  3 vip2", "faq f1", "faqSection s1", "conversation p1 3"), Lua.log("Elva"));
    }

    @Test
    public void scaleKeepsTheAspectWhileStretchFillsTheBox() {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // 200x100 into a 50x50 box: scaleToFill keeps 2:1 and gives 50x25, while strechToFill
        // ignores the aspect and gives 50x50.
        Bitmap scaled = Wolo.scaleToFill(b, 50, 50);
        Bitmap stretched = Wolo.strechToFill(b, 50, 50);
        assertEquals(Arrays.asList(50, 25, 50, 50), Arrays.asList(scaled.getWidth(), scaled.getHeight(), stretched.getWidth(), stretched.getHeight()));
    }
}
