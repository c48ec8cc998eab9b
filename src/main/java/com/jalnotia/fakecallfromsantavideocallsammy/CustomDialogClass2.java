/*
 * Shows the same smiley rating dialog but sends high ratings to the store listing instead of an
 * in-app review. onCreate binds the views, opens the "prefs" file and requests review info
 * asynchronously. onSmileySelected stores the choice and relabels the second button to "FEEDBACK"
 * for low or no ratings or "Submit" for GOOD and GREAT. onClick reads that label: "Submit" opens
 * the store, "NO" closes, and any other label emails the comment. A second click is always needed
 * after a high rating, because selecting it no longer closes the dialog.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.hsalf.smilerating.SmileRating;

import de.cketti.mailto.EmailIntentBuilder;

public class CustomDialogClass2 extends Dialog implements
        View.OnClickListener, SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener {

    /**
     * Host activity that starts the home, store and email intents and supplies strings and
     * preferences.
     */
    public Activity c;
    public Dialog d;
    public Button yes, no;

    EditText commentEditText;
    /**
     * Last smiley reported by onSmileySelected, read by onClick in the feedback branch.
     */
    int selectedsmily;
    SmileRating mSmileRating;
    ReviewInfo reviewInfo;
    ReviewManager manager;


    public CustomDialogClass2(Activity a) {
        super(a);
        this.c = a;
    }

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        // Holds the "firstRun" flag that the high ratings and the feedback branch write.
        settings = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = settings.edit();

        manager = ReviewManagerFactory.create(getContext());
        // The request completes later on its own; the listeners store the result in reviewInfo or
        // toast on failure.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();

                } else {
                    // There was some problem, log or handle the error code.

                    Toast.makeText(getContext(), "Error While Reviewing", Toast.LENGTH_SHORT).show();
                }
            }
        });


        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();

            } else {
                // There was some problem, log or handle the error code.

                Toast.makeText(getContext(), "Error While Reviewing", Toast.LENGTH_SHORT).show();
            }
        });
        // The second button begins as a plain close; its label is the only state onClick checks
        // before looking at the smiley.
        no.setText("NO");
        commentEditText = findViewById(R.id.commentEditText);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        mSmileRating = findViewById(R.id.ratingView);
        mSmileRating.setOnSmileySelectionListener(this);
        mSmileRating.setOnRatingSelectedListener(this);



    }

    @Override
    public void onClick(View v) {
        // Every branch reaches the dismiss at the end except an empty comment, which returns early
        // and leaves the dialog open.
        switch (v.getId()) {
            case R.id.btn_yes:
                // send the user to the home screen
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(intent);
                break;
            case R.id.btn_no:

                // "Submit" is tested first; it is only set by GOOD or GREAT, so this branch opens
                // the store page and then falls to the final dismiss.
                if (no.getText().toString().equals("Submit")) {
                    Rateus();

                }
                else if (no.getText().toString().equals("NO"))
                {
                    dismiss();
                }
                else {


                    // Reached only with the "FEEDBACK" label, which only TERRIBLE, BAD, OKAY and
                    // NONE set, so these four cases cover every way in.
                    switch (selectedsmily) {
                        case SmileRating.TERRIBLE:

                            // Committed before the empty check, so the flag is stored even when
                            // the toast blocks the email.
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            // An empty comment only shows a toast and sends no email. The dialog
                            // stays open so the comment can be written.
                            if (commentEditText.getText().toString().isEmpty()) {
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                        case SmileRating.BAD:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            if (commentEditText.getText().toString().isEmpty()) {
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                        case SmileRating.OKAY:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            if (commentEditText.getText().toString().isEmpty()) {
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                        case SmileRating.NONE:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            if (commentEditText.getText().toString().isEmpty()) {
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                    }

                }

                break;
            default:
                break;
        }
        // Every click path but an empty comment ends here, including after opening the store page.
        dismiss();
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // Saved first so that a later click on the relabelled button can tell which rating was
        // chosen.
        selectedsmily = smiley;

        switch (smiley) {
            case SmileRating.TERRIBLE:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                // Prefills a canned reply for this rating; the user may edit it, and clearing it
                // leads to the empty-comment toast on click.
                commentEditText.setText(c.getString(R.string.response1));
                break;
            case SmileRating.BAD:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                commentEditText.setText(c.getString(R.string.response2));
                break;
            case SmileRating.OKAY:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                commentEditText.setText(c.getString(R.string.response3));
                break;
            case SmileRating.GOOD:
                // The dialog stays open here; the flag is committed at once, and the user must
                // press "Submit" to reach the store.
                editor.putBoolean("firstRun", true);
                editor.commit();
                no.setText("Submit");
                // Hiding the first button and the comment box leaves "Submit" as the only button
                // shown.
                yes.setVisibility(View.GONE);
                commentEditText.setVisibility(View.GONE);
                break;
            case SmileRating.GREAT:
                editor.putBoolean("firstRun", true);
                editor.commit();
                no.setText("Submit");
                yes.setVisibility(View.GONE);
                commentEditText.setVisibility(View.GONE);
                break;

            // No prefill, so the box keeps any text already typed.
            case SmileRating.NONE:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                break;
        }


    }

    @Override
    public void onRatingSelected(int level, boolean reselected) {
        // Only logs; the dialog's behaviour comes from onSmileySelected.
        Log.i("ContentValues", "Rated as: " + level + " - " + reselected);
    }


    public void Rateus() {
        // open the store app, falling back to the web listing
        try {
            // The market scheme is tried first; if no app handles it, startActivity throws
            // ActivityNotFoundException and the web listing for the same package name opens
            // instead.
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    public void Exitfromapp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(c, R.style.Theme_AppCompat_Light_Dialog_Alert);
        alert.setTitle("Exit Application?");
        // setCancelable(false) means the back key cannot close the alert; one of the buttons must
        // be pressed.
        alert.setMessage("Press Yes to Exit").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {//if user pressed "yes", send them to the home screen

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {//if user select "No", just cancel this dialog and continue with app
                dialog.cancel();

            }
        });
        alert.create().show();
    }

    private void sendEmail(String message) {

        // Device header placed before the message, e.g. "Device Info:\n OS Version:
        // <os.version>(<incremental>)" followed by API level, device, and model with product
        // lines.
        String info = "Device Info:" + "\n OS Version: " + System.getProperty("os.version")
                + "("
                + Build.VERSION.INCREMENTAL + ")";
        info += "\n OS API Level: " + Build.VERSION.SDK_INT;
        info += "\n Device: " + Build.DEVICE;
        info += "\n Model (and Product): " + Build.MODEL + " ("
                + Build.PRODUCT + ")";
        // A blank line keeps the header apart from the user's text.
        String body = info + "\n \n " + message;
        // Hands off to a mail app with the email resource as recipient and the app name plus "
        // Feedback" as subject.
        EmailIntentBuilder.from(c)
                .to(c.getString(R.string.email))
                .subject(c.getString(R.string.app_name) + "  Feedback")
                .body(body)
                .start();
    }

}
