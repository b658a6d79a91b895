/*
 * Runs a second four-digit PIN keypad driven by stage: stage 0 checks the typed PIN against the
 * stored one, stage 1 takes a new PIN and stage 2 takes it again. The from_where extra picks the
 * start: mode 1 begins at stage 1, and any other mode loads the stored PIN into confirmPin and
 * begins at stage 0. From there, mode 0 goes on to stage 1 after a match and the other modes close
 * the screen. click_num feeds addDigit, and a matching confirmation is written as settings 1 to 4
 * before the screen closes.
 */
package com.pellatra.webviewapp;

import android.annotation.SuppressLint;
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

public class password2 extends AppCompatActivity {
    public ImageView backButton;
    public TextView dot1, dot2, dot3, dot4, titleView;
    public int stage = 0; // logins 0 --> new password 1 --> confirm 2
    /**
     * Taken from from_where: 1 skips the stored-PIN check, 0 checks and then changes the PIN, and
     * any other value only checks.
     */
    public int mode; // new password 0 --> logins 1
    public int digitIndex; // 0 --> 1 --> 2 --> 3
    private DatabaseHelper pinStore;

    /**
     * Holds the stage 0 entry and the stage 2 confirmation.
     */
    private int[] firstPin = new int[4];
    /**
     * Holds the stored PIN for the stage 0 check, then is overwritten with the new PIN at stage 1.
     */
    private int[] confirmPin = new int[4];


    /**
     * Each call puts a star in the dot at digitIndex and stores the digit in that slot; the fourth
     * digit clears the dots, resets digitIndex and acts by stage. Example, mode 1: 4321 at stage 1
     * fills confirmPin and moves to stage 2, then 4321 again matches and is saved.
     */
    @SuppressLint({"WrongConstant"})
    private void addDigit(int number) {
        // A fourth digit at stage 0 checks the stored PIN: mode 0 goes on to a new PIN, other modes
        // close the screen, and a wrong PIN shows the snackbar.
        if (stage == 0) {
            if (digitIndex == 0) {
                dot1.setText("*");
                firstPin[0] = number;
                digitIndex++;
            } else if (digitIndex == 1) {
                dot2.setText("*");
                firstPin[1] = number;
                digitIndex++;
            } else if (digitIndex == 2) {
                dot3.setText("*");
                firstPin[2] = number;
                digitIndex++;
            } else {
                dot4.setText("*");
                firstPin[3] = number;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                digitIndex = 0;
                if (Arrays.equals(firstPin, confirmPin)) {
                    if (mode == 0) {
                        stage = 1;
                        titleView.setText(getResources().getString(R.string.Enter_new_password));
                    } else {
                        finish();
                    }
                    return;
                }
                Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_SHORT).show();
                return;
            }
        } else if (stage == 1) {
            if (digitIndex == 0) {
                dot1.setText("*");
                confirmPin[0] = number;
                digitIndex++;
            } else if (digitIndex == 1) {
                dot2.setText("*");
                confirmPin[1] = number;
                digitIndex++;
            } else if (digitIndex == 2) {
                dot3.setText("*");
                confirmPin[2] = number;
                digitIndex++;
            } else {
                dot4.setText("*");
                confirmPin[3] = number;
                // Stage 1 compares nothing; it only records the new PIN and switches to the
                // confirmation with the back arrow shown.
                stage = 2;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                digitIndex = 0;
                titleView.setText(getResources().getString(R.string.Enter_Confirm_password));
                backButton.setVisibility(View.VISIBLE);
                return;
            }
        } else if (digitIndex == 0) {
            dot1.setText("*");
            firstPin[0] = number;
            digitIndex++;
        } else if (digitIndex == 1) {
            dot2.setText("*");
            firstPin[1] = number;
            digitIndex++;
        } else if (digitIndex == 2) {
            dot3.setText("*");
            firstPin[2] = number;
            digitIndex++;
        } else {
            dot4.setText("*");
            firstPin[3] = number;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            digitIndex = 0;
            // A match writes each digit as a one-character string, the form onCreate parses back.
            if (Arrays.equals(firstPin, confirmPin)) {
                for (int j = 0; j < 4; j++) {
                    pinStore.setSetting(j + 1, String.valueOf(firstPin[j]));
                }
                finish();
                return;
            }
            // Stage stays 2, so the next four digits are another confirmation attempt against the
            // same new PIN.
            Toast.makeText(this, getResources().getString(R.string.Please_enter_correct_passwort), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * numd and numc change only the dots and digitIndex; the digits already stored are overwritten
     * when their positions are typed again.
     */
    public void click_num(View view) {
        if (view.getId() == R.id.num1) {
            addDigit(1);
        } else if (view.getId() == R.id.num2) {
            addDigit(2);
        } else if (view.getId() == R.id.num3) {
            addDigit(3);
        } else if (view.getId() == R.id.num4) {
            addDigit(4);
        } else if (view.getId() == R.id.num5) {
            addDigit(5);
        } else if (view.getId() == R.id.num6) {
            addDigit(6);
        } else if (view.getId() == R.id.num7) {
            addDigit(7);
        } else if (view.getId() == R.id.num8) {
            addDigit(8);
        } else if (view.getId() == R.id.num9) {
            addDigit(9);
        } else if (view.getId() == R.id.num0) {
            addDigit(0);
        } else if (view.getId() == R.id.numd) {
            if (digitIndex > 0) {
                // digitIndex is 0 to 3 here because the fourth digit resets it, so the dot to
                // clear is the one numbered digitIndex; at 2, dot2 is blanked and the count drops
                // to 1.
                if (digitIndex == 1) {
                    dot1.setText("");
                } else if (digitIndex == 2) {
                    dot2.setText("");
                } else if (digitIndex == 3) {
                    dot3.setText("");
                }
                digitIndex--;
            }
        } else if (view.getId() == R.id.numc) {
            digitIndex = 0;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
        }
    }

    /**
     * Back never calls super.onBackPressed: mode 0 at stage 1 closes, stage 2 returns to stage 1
     * with the title for the mode, and every other case keeps the screen open.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
        if (this.mode == 0 && this.stage == 1) {
            finish();
        }
        if (this.stage == 2) {
            this.stage--;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            this.digitIndex = 0;
            if (this.mode == 1) {
                this.titleView.setText(getResources().getString(R.string.Enter_your_password));
            } else if (this.mode == 0) {
                this.titleView.setText(getResources().getString(R.string.Enter_new_password));
            }
            this.backButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(500);
            getWindow().setEnterTransition(explode);
        }
        setContentView(R.layout.activity_password2);
        this.dot1 = (TextView) findViewById(R.id.pas1);
        this.dot2 = (TextView) findViewById(R.id.pas2);
        this.dot3 = (TextView) findViewById(R.id.pas3);
        this.dot4 = (TextView) findViewById(R.id.pas4);
        this.titleView = (TextView) findViewById(R.id.title);
        this.backButton = (ImageView) findViewById(R.id.back_pass);
        pinStore = new DatabaseHelper(this);
        // A missing extra gives 5, which takes the same path as any mode other than 0 and 1: check
        // the stored PIN and close on a match.
        this.mode = getIntent().getIntExtra("from_where", 5);
        // confirmPin gets the stored PIN so stage 0 can compare against it.
        if (this.mode != 1) {
            confirmPin[0] = Integer.parseInt(pinStore.getSetting(1));
            confirmPin[1] = Integer.parseInt(pinStore.getSetting(2));
            confirmPin[2] = Integer.parseInt(pinStore.getSetting(3));
            confirmPin[3] = Integer.parseInt(pinStore.getSetting(4));
        } else if (this.mode == 1) {
            this.stage = 1;
        }
        // The arrow stays hidden until stage 2 begins.
        this.backButton.setVisibility(View.INVISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public final void onClick(View view) {
                // The arrow is shown only during stage 2, so a click normally takes stage from 2
                // back to 1 and clears the partial confirmation.
                if (password2.this.mode == 0 && password2.this.stage == 1) {
                    password2.this.finish();
                }
                password2.this.stage--;
                password2.this.dot1.setText("");
                password2.this.dot2.setText("");
                password2.this.dot3.setText("");
                password2.this.dot4.setText("");
                password2.this.digitIndex = 0;
                if (password2.this.mode == 1) {
                    password2.this.titleView.setText(password2.this.getResources().getString(R.string.Enter_your_password));
                } else if (password2.this.mode == 0) {
                    password2.this.titleView.setText(password2.this.getResources().getString(R.string.Enter_new_password));
                }
                password2.this.backButton.setVisibility(View.INVISIBLE);
            }
        });
    }
}
