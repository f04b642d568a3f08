/*
 * Drives GameActivity's share flow after a game over. A click on the share view writes a JPEG
 * screenshot to the files folder and starts a chooser around an ACTION_SEND intent whose stream is
 * a content URI for that file. The achievement flag is set only after the activity pauses and
 * resumes. The second test checks that the content provider behind that URI refuses writing,
 * missing files and paths leading out of the files folder.
 */
package com.cyvinix.bubbletap.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The authority and file name must match what the share click writes and the provider serves.
     */
    private static final Uri SCREENSHOT = Uri.parse("content://com.bubbletap.screenshot/screenshot.jpeg");

    private static ActivityController<GameActivity> start() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Ends a game with a score of 3, then idle() runs the tasks queued on the main looper
        // before any test clicks.
        controller.get().onGameOver(3, new ArrayList<>(), new ArrayList<>(), 320);
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    @Test
    public void theShareButtonSendsAScreenshotThroughTheProvider() throws Exception {
        ActivityController<GameActivity> controller = start();
        GameActivity activity = controller.get();
        SharedPreferences prefs = activity.getPreferences(GameActivity.MODE_PRIVATE);
        // performClick returns true only when a click listener is attached, so this also asserts
        // that the share view has one.
        assertTrue(activity.findViewById(R.id.iv_share).performClick());

        // Robolectric records started activities instead of launching them, so the chooser intent
        // can be inspected here.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SCREENSHOT, share.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] screenshot = Files.readAllBytes(new File(activity.getFilesDir(), "screenshot.jpeg").toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, showing the file is written as JPEG.
        assertEquals((byte) 0xFF, screenshot[0]);
        assertEquals((byte) 0xD8, screenshot[1]);
        try (InputStream in = activity.getContentResolver().openInputStream(SCREENSHOT)) {
            // The bytes read through the provider must equal the file on disk.
            assertArrayEquals(screenshot, in.readAllBytes());
        }

        assertFalse(prefs.getBoolean("CgkIwtvi39ULEAIQBw", false)); // Swaggerer
        // The flag is still false right after the click and becomes true only after a pause and
        // resume.
        controller.pause().resume();
        assertTrue(prefs.getBoolean("CgkIwtvi39ULEAIQBw", false));
    }

    @Test
    public void theProviderServesOnlyExistingFilesOfTheFilesFolderForReading() throws Exception {
        GameActivity activity = start().get();
        activity.findViewById(R.id.iv_share).performClick();
        ContentResolver resolver = activity.getContentResolver();
        // The file outside the files folder really exists, so refusing "../outside.txt" proves the
        // path check rather than a missing file.
        File outside = new File(activity.getFilesDir().getParentFile(), "outside.txt");
        Files.write(outside.toPath(), new byte[]{1});
        try {
            // Opening in mode "w" must throw UnsupportedOperationException.
            resolver.openFileDescriptor(SCREENSHOT, "w");
            fail("opened for writing");
        } catch (UnsupportedOperationException expected) {
        }
        // Both a missing name and a "../" path to an existing file must end in
        // FileNotFoundException.
        for (String path : new String[]{"missing.jpeg", "../outside.txt"}) {
            try {
                resolver.openFileDescriptor(Uri.parse("content://com.bubbletap.screenshot/" + path), "r");
                fail("opened " + path);
            } catch (FileNotFoundException expected) {
            }
        }
    }
}
