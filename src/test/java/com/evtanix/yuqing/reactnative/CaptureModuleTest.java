/*
 * Drives CaptureModule through the bridge as JS would. A 60 by 200 blue PNG goes in as a base64
 * data URI, and the module answers through a callback with a code and a file path. The test
 * decodes that file, checks its size and that its top left pixel differs from its bottom, then
 * deletes it through deletePic. The native graphics mode makes Bitmap compress and decode work on
 * real pixels.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureModuleTest {

    @Test
    public void jsPictureIsSavedWithTheQrWatermarkAndDeleted() throws Exception {
        // External storage is reported as mounted for the save that the call makes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CatalystInstance catalyst = RnTestSupport.reactContext().getCatalystInstance();
        Bitmap source = Bitmap.createBitmap(60, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps line breaks out of the base64 text, so the data URI is one unbroken
        // string.
        String dataUri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        List<Object> answer = new ArrayList<>();

        // The callback appends every argument it gets, so answer.get(0) is the callback's first
        // argument and answer.get(1) its second.
        catalyst.callNativeMethod("CaptureModule", "getImageUrlWithBase64String", dataUri, true, (Callback) args -> answer.addAll(Arrays.asList(args)));

        // The first argument must be 6, and the second is used as the saved file's path.
        assertEquals(6, answer.get(0));
        File saved = new File((String) answer.get(1));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The result keeps the source's 60 by 200 size, so the watermark is drawn onto the picture
        // and does not enlarge it.
        assertEquals(60, result.getWidth());
        assertEquals(200, result.getHeight());
        // the watermark covers the top left; the picture shows below it
        assertTrue(result.getPixel(1, 1) != result.getPixel(30, 199));
        // deletePic takes only the path string, and the file must be gone afterwards.
        catalyst.callNativeMethod("CaptureModule", "deletePic", saved.getPath());
        assertFalse(saved.exists());
    }
}
