/*
 * Drives the two PIN keypads, password and password2, by clicking their digit buttons, and reads
 * back through DatabaseHelper what they stored. The "from_where" extra picks the flow. With 1 the
 * new PIN is typed twice. With 0 the stored PIN is checked before a new one is taken. With 2 the
 * screen unlocks. Without the extra, the screen closes with a toast. The PIN is kept one digit per
 * setting in settings 1 to 4, and a fresh database holds 0000.
 */
package com.pellatra.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Indexed by digit value, so KEYS[7] is the 7 button.
     */
    private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    private static DatabaseHelper store() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> screen, int mode) {
        // The mode goes in as an int extra, and setup runs create, start and resume before the
        // keys are clicked.
        return Robolectric.buildActivity(screen, new Intent().putExtra("from_where", mode)).setup().get();
    }

    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns '7' into 7, so only the characters 0 to 9 may be typed.
            screen.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static String storedPin() {
        DatabaseHelper db = store();
        // Joins settings 1 to 4 in order; digits 1, 2, 3, 4 give "1234".
        return db.getSetting(1) + db.getSetting(2) + db.getSetting(3) + db.getSetting(4);
    }

    private static void setPin(String pin) {
        for (int i = 0; i < 4; i++) {
            // Setting i + 1 gets character i, so "2468" writes 2 to setting 1 and 8 to setting 4.
            store().setSetting(i + 1, pin.substring(i, i + 1));
        }
    }

    private static boolean snackbarShown(Activity screen) {
        // Idles first so a Snackbar posted to the main looper is in the window before its text
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text) != null;
    }

    @Test
    public void newPinIsStoredWhenBothEntriesMatch() {
        password screen = open(password.class, 1);
        // "12341234" is 1234 entered and then confirmed with a match, so the screen finishes.
        type(screen, "12341234");
        assertTrue(screen.isFinishing());
        assertEquals("1234", storedPin());

        screen = open(password.class, 1);
        // 5678 then 4321 do not match, so the screen stays, shows a Snackbar and leaves 1234
        // stored.
        type(screen, "56784321");
        assertFalse(screen.isFinishing());
        assertTrue(snackbarShown(screen));
        assertEquals("1234", storedPin());
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void changingThePinChecksTheCurrentOneFirst() {
        password screen = open(password.class, 0);
        // The stored PIN is still 0000, so 1234 is refused and the step stays 0.
        type(screen, "1234");
        assertTrue(snackbarShown(screen));
        assertEquals(0, screen.step);
        // 0000 passes the check, and 5678 becomes the new PIN to be confirmed.
        type(screen, "00005678");
        assertEquals("Confirm your password", title(screen));
        type(screen, "5678");
        assertTrue(screen.isFinishing());
        assertEquals("5678", storedPin());
    }

    @Test
    public void backFromTheConfirmStepAsksForTheNewPinAgain() {
        password screen = open(password.class, 0);
        // After 0000 and 5678 the screen is at confirm. Back returns it to the new-PIN step, so
        // "11111111" is a new entry and then its confirmation.
        type(screen, "00005678");
        screen.onBackPressed();
        assertEquals("Enter new password", title(screen));
        assertFalse(screen.isFinishing());
        type(screen, "11111111");
        assertEquals("1111", storedPin());
    }

    @Test
    public void deleteAndClearEditTheEntry() {
        password screen = open(password.class, 1);
        type(screen, "12");
        // numd drops the last digit: "12" becomes "1", shown as one dot.
        screen.findViewById(R.id.numd).performClick();
        assertEquals("*", screen.dot1.getText().toString());
        assertEquals("", screen.dot2.getText().toString());
        type(screen, "9");
        // numc clears the whole entry, 1 and 9 both.
        screen.findViewById(R.id.numc).performClick();
        assertEquals("", screen.dot1.getText().toString());
        type(screen, "13");
        screen.findViewById(R.id.numd).performClick();
        // "13" with one delete left "1", so "456" completes 1456 and "1456" confirms it.
        type(screen, "4561456");
        assertTrue(screen.isFinishing());
        assertEquals("1456", storedPin());
    }

    @Test
    public void unlockNeedsTheStoredPin() {
        setPin("2468");
        password screen = open(password.class, 2);
        type(screen, "1357");
        assertTrue(snackbarShown(screen));
        // Back does not close the unlock screen, so it stays until the stored PIN is typed.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        type(screen, "2468");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingModeClosesTheScreen() {
        // No intent, so no "from_where" extra.
        password screen = Robolectric.buildActivity(password.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("An unexpected error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondPadStoresAConfirmedPin() {
        password2 screen = open(password2.class, 1);
        // 1234 then 4321 gives the toast, but the first entry is kept, so typing "1234" once more
        // confirms it.
        type(screen, "12344321");
        assertFalse(screen.isFinishing());
        assertEquals("Please enter correct password", ShadowToast.getTextOfLatestToast());
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        assertEquals("1234", storedPin());
    }

    @Test
    public void secondPadChecksTheStoredPinBeforeANewOne() {
        password2 screen = open(password2.class, 0);
        // 9999 against the stored 0000 shows a Snackbar and leaves stage at 0. Then 0000 passes,
        // and 5678 is entered twice.
        type(screen, "9999");
        assertTrue(snackbarShown(screen));
        assertEquals(0, screen.stage);
        type(screen, "0000");
        assertEquals("Enter new password", title(screen));
        type(screen, "56785678");
        assertEquals("5678", storedPin());
    }

    @Test
    public void settingsStartAtZeroAndSitesAreFoundByName() {
        DatabaseHelper db = store();
        assertEquals("0000", storedPin());
        // Setting 7 reads as an empty string in a fresh database.
        assertEquals("", db.getSetting(7));
        assertFalse(db.hasEntry("Saved"));
        db.getWritableDatabase().execSQL("insert into main values ('Saved','saved.example',0)");
        assertTrue(db.hasEntry("Saved"));
        // Names must match exactly: "Save" is not found, though it begins "Saved".
        assertFalse(db.hasEntry("Save"));
    }
}
