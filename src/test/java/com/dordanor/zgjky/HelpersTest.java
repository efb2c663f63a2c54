/*
 * Checks the QR code maker by decoding its output with the ZXing reader, and checks the generated
 * call-permission flow of the framework's base activity. NATIVE graphics mode gives real bitmap
 * pixels, which both the decode and the centre-pixel check rely on. decode copies the bitmap into
 * an RGB luminance source, binarizes it and runs the QR reader, which throws if it finds no code.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.dordanor.zgjky.module.StepRankActivity;
import com.evlero.framelibrary.base.BaseActivityPermissionsDispatcherKt;

import com.example.zxingtest.zxing.encoding.EncodingUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The QR code maker, and the runtime permission checks of the framework BaseActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so rows are packed one after another in the array.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void qrCodeDecodesBackToItsTextWithTheLogoInTheMiddle() throws Exception {
        String text = "http://shop.example/Mobile/Invite.aspx?userId=1&name=张小明";
        assertEquals(text, decode(EncodingUtils.createQRCode(text, 300, 300, null)));

        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap withLogo = EncodingUtils.createQRCode(text, 300, 300, logo);
        // (150,150) is the centre of the 300×300 code. Red there shows the logo was drawn over the
        // middle, and the next line shows the code still decodes through it.
        assertEquals(Color.RED, withLogo.getPixel(150, 150));
        assertEquals(text, decode(withLogo));
        // Empty text gives null instead of a bitmap.
        assertNull(EncodingUtils.createQRCode("", 300, 300, null));
    }

    @Test
    public void aCallWaitsForThePermissionAndRunsOnlyWhenGranted() {
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4008001234"));
        String[] phone = {Manifest.permission.CALL_PHONE};
        // Each answer runs on a fresh activity, so intents started in the denied round cannot show
        // up in the granted one.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            StepRankActivity activity = Robolectric.buildActivity(StepRankActivity.class).setup().get();
            BaseActivityPermissionsDispatcherKt.permissionCallPhoneWithPermissionCheck(activity, call, -1, false);
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
            // The answer is handed back the way the system would deliver it.
            activity.onRequestPermissionsResult(0, phone, new int[]{answer});
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The dial intent must be started only in the granted round and must be missing in the
            // denied one.
            assertEquals(answer == PackageManager.PERMISSION_GRANTED, next != null && Intent.ACTION_DIAL.equals(next.getAction()));
        }
    }
}
