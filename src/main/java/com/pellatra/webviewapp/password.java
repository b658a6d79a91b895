/*
 * Runs a four-digit PIN keypad whose behaviour comes from the from_where intent extra: mode 0
 * checks the stored PIN and then takes a new one twice, mode 1 takes a new PIN twice, and modes 2
 * and 3 close once the stored PIN is typed. Keypad views call click_num, which feeds addDigit; on
 * the fourth digit addDigit acts by mode and step. savePin writes accepted PINs through
 * DatabaseHelper as settings 1 to 4, which onCreate reads back into savedPin.
 */
package com.pellatra.webviewapp;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class password extends AppCompatActivity {
    public TextView dot1,dot2, dot3, dot4, titleView;
    public ImageView backButton;
    public int enteredCount = 0; // Digits entered so far
    /**
     * Copied from the from_where extra in onCreate; a missing extra leaves 5, and that case closes
     * the screen.
     */
    public int mode = 5; // 0 for create new, 1 for login
    /**
     * Starts as the from_where value too, except that mode 1 resets it to 0.
     */
    public int step = 1; // Begin with step 1
    /**
     * Holds each entry typed at a step other than 1, such as the PIN being checked or a mode-0
     * confirmation.
     */
    private int[] firstPin = new int[4];
    /**
     * Holds the entry typed at step 1, which is the new PIN in mode 0 and the confirmation in mode
     * 1.
     */
    private int[] confirmPin = new int[4];
    /**
     * Stored PIN loaded in onCreate for modes 0, 2 and 3; slots that fail to parse stay 0.
     */
    private int[] savedPin = new int[4];
    private DatabaseHelper pinStore;

    /**
     * index is always enteredCount, so the star goes in the next empty dot. Example, mode 0 with
     * stored 1234: typing 1234 at step 0 moves to step 1, 5678 fills confirmPin and moves to step
     * 2, and 5678 again matches and is saved.
     */
    private void addDigit(int index, int number) {
        TextView textview;
        if (index == 0) {
            textview = dot1;
        } else if (index == 1) {
            textview = dot2;
        } else if (index == 2) {
            textview = dot3;
        } else {
            textview = dot4;
        }
        textview.setText("*");
        // The test reduces to step != 1, so only step 1 writes into confirmPin.
        if ((step == 0) || (step != 1)) {
            firstPin[enteredCount] = number;
        } else {
            confirmPin[enteredCount] = number;
        }
        enteredCount++;
        if (enteredCount == 4) {
            if (mode == 0) {
                // Step 0 verifies the old PIN; a mismatch keeps step 0 so the user retries.
                if (step == 0) {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    enteredCount = 0;
                    if (Arrays.equals(firstPin, savedPin)) {
                        step = 1;
                        titleView.setText(getResources().getString(R.string.Enter_new_password));
                        return;
                    }
                    Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (step != 1) {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    enteredCount = 0;
                    if (Arrays.equals(firstPin, confirmPin)) {
                        savePin(firstPin);
                        return;
                    }
                    Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    enteredCount = 0;
                    titleView.setText(getResources().getString(R.string.Enter_Confirm_password));
                    step++;
                    backButton.setVisibility(View.VISIBLE);
                    return;
                }

            } else if (mode == 1) {
                // In mode 1, step 0 moves on to step 1; step 1 stores the PIN when both entries
                // match, else resets and warns.
                if (step == 0) {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    enteredCount = 0;
                    titleView.setText(getResources().getString(R.string.Enter_Confirm_password));
                    step++;
                    backButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    enteredCount = 0;
                    if (Arrays.equals(firstPin, confirmPin)) {
                        savePin(firstPin);
                        return;
                    }
                    Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_SHORT).show();
                    return;
                }

            } else if (mode == 2) {
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                enteredCount = 0;
                if (Arrays.equals(firstPin, savedPin)) {
                    finish();
                    return;
                }
                Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_SHORT).show();
                return;
            } else if (mode == 3) {
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                enteredCount = 0;
                if (Arrays.equals(firstPin, savedPin)) {
                    finish();
                    return;
                }
                Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the four digits as settings 1 to 4 and closes the screen.
     */
    private void savePin(int[] pin) {
        for (int i = 0; i < 4; i++) {
            // Each digit is written as its own one-character string, so 5 becomes the string 5,
            // and onCreate parses them back one by one.
            pinStore.setSetting(i + 1, String.valueOf(pin[i]));
        }
        finish();
    }

    /**
     * Keypad handler: num0 to num9 go through addDigit at position enteredCount, numd deletes and
     * numc clears; other view ids are ignored.
     */
    public void click_num(View view) {
        if (view.getId() == R.id.num1) {
            addDigit(enteredCount, 1);
            return;
        }
        if (view.getId() == R.id.num2) {
            addDigit(enteredCount, 2);
            return;
        }

        if (view.getId() == R.id.num3) {
            addDigit(enteredCount, 3);
            return;
        }

        if (view.getId() == R.id.num4) {
            addDigit(enteredCount, 4);
            return;
        }

        if (view.getId() == R.id.num5) {
            addDigit(enteredCount, 5);
            return;
        }
        if (view.getId() == R.id.num6) {
            addDigit(enteredCount, 6);
            return;
        }

        if (view.getId() == R.id.num7) {
            addDigit(enteredCount, 7);
            return;
        }

        if (view.getId() == R.id.num8) {
            addDigit(enteredCount, 8);
            return;
        }

        if (view.getId() == R.id.num9) {
            addDigit(enteredCount, 9);
            return;
        }
        if (view.getId() == R.id.num0) {
            addDigit(enteredCount, 0);
            return;
        }

        if (view.getId() == R.id.numd) {
            // The count steps back first and then the dot at the new count is cleared: with 3
            // entered, the count becomes 2 and dot3 is blanked.
            if (enteredCount > 0) {
                enteredCount--;
                TextView textview;
                if (enteredCount == 0) {
                    textview = dot1;
                } else if (enteredCount == 1) {
                    textview = dot2;
                } else if (enteredCount == 2) {
                    textview = dot3;
                } else {
                    textview = dot4;
                }
                textview.setText("");
                // Only firstPin is zeroed; a digit already placed in confirmPin at step 1 stays
                // until that position is typed again.
                firstPin[enteredCount] = 0;
            }
        } else if (view.getId() == R.id.numc) {

            // confirmPin is left as is here; the next four digits at step 1 rewrite every slot of
            // it.
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            enteredCount = 0;
            firstPin[0] = 0;
            firstPin[1] = 0;
            firstPin[2] = 0;
            firstPin[3] = 0;
        }
    }

    /**
     * super.onBackPressed is never called, so back does only what the branches below choose; in
     * modes 2 and 3 the screen stays open.
     */
    @Override
    public void onBackPressed(){
        // In mode 0, back from the confirmation returns to typing the new PIN; at steps 0 and 1 it
        // closes the screen.
        if (mode == 0 && step == 2) {
            backButton.setVisibility(View.INVISIBLE);
            step--;
            titleView.setText(getResources().getString(R.string.Enter_new_password));
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            enteredCount = 0;} else if (mode == 0 && (step == 1 || step == 0)){
            finish();
        }

        // Mode 1 goes back from the confirm step to the first entry; at step 0 back closes the
        // screen.
        if (mode == 1 && step == 0) {
            finish();
        } else if (mode == 1) {
            backButton.setVisibility(View.INVISIBLE);
            step--;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            enteredCount = 0;
            titleView.setText(getResources().getString(R.string.Enter_your_password));
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(500);
            getWindow().setEnterTransition(explode);
        }
        setContentView(R.layout.activity_password);
        dot1 = (TextView) findViewById(R.id.pas1);
        dot2 = (TextView) findViewById(R.id.pas2);
        dot3 = (TextView) findViewById(R.id.pas3);
        dot4 = (TextView) findViewById(R.id.pas4);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back_pass);
        pinStore = new DatabaseHelper(this);
        // from_where seeds both step and mode; 5 is the default when the extra is missing, and the
        // screen then closes at once.
        step = getIntent().getIntExtra("from_where", 5);
        if (step == 5) {
            Toast.makeText(this, "An unexpected error occurred", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mode = step;
            if (mode == 0 || mode == 2 || mode == 3){
                // Parse failures are swallowed: slots read before the failing setting keep their
                // digits and the rest stay 0.
                try {
                    savedPin[0] = Integer.parseInt(pinStore.getSetting(1));
                    savedPin[1] = Integer.parseInt(pinStore.getSetting(2));
                    savedPin[2] = Integer.parseInt(pinStore.getSetting(3));
                    savedPin[3] = Integer.parseInt(pinStore.getSetting(4));
                } catch (Exception e) {
                }
            }
             else if (mode == 1) {
                // Mode 1 starts at step 0 so its first entry lands in firstPin and the second in
                // confirmPin.
                step = 0;
            }
            backButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrow is visible only at mode 0 step 2 or mode 1 step 1, so the
                    // decrement returns to step 1 or step 0 with the matching title.
                    if (mode == 0) {
                        backButton.setVisibility(View.INVISIBLE);
                        step--;
                        dot1.setText("");
                        dot2.setText("");
                        dot3.setText("");
                        dot4.setText("");
                        enteredCount = 0;
                        titleView.setText(getResources().getString(R.string.Enter_new_password));
                    } else if (mode == 1) {
                        backButton.setVisibility(View.INVISIBLE);
                        step--;
                        dot1.setText("");
                        dot2.setText("");
                        dot3.setText("");
                        dot4.setText("");
                        enteredCount = 0;
                        titleView.setText(getResources().getString(R.string.Enter_your_password));
                    }
                }
            });
        }
    }
}
