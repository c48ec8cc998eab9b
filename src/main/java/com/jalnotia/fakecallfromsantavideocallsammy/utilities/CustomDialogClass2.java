/*
 * Shows the same smiley rating dialog, but a high rating is sent to the Play Store page. onClick
 * reads the no button's label to choose a branch: "Submit" opens the store, "NO" closes the
 * dialog, and any other label mails the comment for selectedsmily. onSmileySelected sets that
 * label, the comment box, the visibility of yes, and selectedsmily. A review token is still
 * fetched into reviewInfo in onCreate, but Rateus here opens the store listing instead of the
 * in-app flow.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.hsalf.smilerating.SmileRating;
import com.jalnotia.fakecallfromsantavideocallsammy.R;

import de.cketti.mailto.EmailIntentBuilder;

/**
 * Same rating dialog as CustomDialogClass, except that GOOD and GREAT turn no into a "Submit"
 * button. That button opens the Play Store page instead of the in-app review flow.
 */
public class CustomDialogClass2 extends Dialog implements View.OnClickListener, SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener
{
    /**
     * Host activity. It is the context for preferences, toasts, mail and the store intent, and the
     * target of every startActivity call.
     */
    public Activity c;
    public Dialog d;
    public Button yes, no;
    /**
     * Last smiley reported by onSmileySelected. Only onClick's feedback branch reads it.
     */
    int selectedsmily;
    SmileRating mSmileRating;
    EditText commentEditText;
    SharedPreferences settings;
    /**
     * A single editor is made in onCreate and reused for each write. Every write calls commit,
     * which stores the change synchronously.
     */
    SharedPreferences.Editor editor;
    ReviewManager manager;
    /**
     * Filled when the review request succeeds. No method shown here reads it.
     */
    ReviewInfo reviewInfo;
    /**
     * Only the activity is stored here. Views, preferences and the review manager are set up in
     * onCreate, so they are null until the dialog is first shown.
     */
    public CustomDialogClass2(Activity a)
    {
        super(a);
        this.c = a;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        settings= c.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        editor = settings.edit();
        manager= ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> task = manager.requestReviewFlow();
        // Both completion listeners run. Each stores the same result on success, and each shows
        // the error toast on failure.
        task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()){
                    CustomDialogClass2.this.reviewInfo = task.getResult();
                }else{
                    Toast.makeText(getContext(), "Error While Reviewing", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.addOnCompleteListener( task1 -> {
            if (task1.isSuccessful()){
                reviewInfo= task1.getResult();
            }else{
                Toast.makeText(getContext(), "Error While Reviewing", Toast.LENGTH_SHORT).show();
            }
        });
        // "NO" is one of the exact texts onClick compares against, along with "Submit". A label
        // set here or in onSmileySelected must match those literals.
        no.setText("NO");
        commentEditText = findViewById(R.id.commentEditText);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        mSmileRating = findViewById(R.id.ratingView);
        mSmileRating.setOnSmileySelectionListener(this);
        mSmileRating.setOnRatingSelectedListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_yes:
                // The home-screen intent sends the app to the background without finishing it. The
                // dismiss call at the end of onClick then closes the dialog.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(intent);
                break;
            case R.id.btn_no:
                // Checked first. "Submit" is set only after GOOD or GREAT, and "NO" only in
                // onCreate.
                if (no.getText().toString().equals("Submit"))
                {
                    // After the store opens, the break leads to the final dismiss, so the dialog
                    // closes while the store page is shown.
                    Rateus();
                }
                else  if (no.getText().toString().equals("NO"))
                {
                    dismiss();
                }
                else
                {
                    // Only the four low smileys have cases. Each stores "firstRun" before checking
                    // the comment, so pressing with an empty comment still records it.
                    switch (selectedsmily)
                    {
                        case SmileRating.OKAY:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            // An empty comment only shows a toast. The dialog stays open, so the
                            // user can write the comment and try again.
                            if(commentEditText.getText().toString().isEmpty()){
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                // The text sent is whatever is in the box. That is the preset
                                // response string unless the user edited it.
                                sendEmail(commentEditText.getText().toString());
                            }

                            break;
                        case SmileRating.BAD:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            if(commentEditText.getText().toString().isEmpty()){
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                        case SmileRating.TERRIBLE:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            if(commentEditText.getText().toString().isEmpty()){
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                        case SmileRating.NONE:
                            editor.putBoolean("firstRun", true);
                            editor.commit();
                            if(commentEditText.getText().toString().isEmpty()){
                                Toast.makeText(c, "Please Write Something...", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                sendEmail(commentEditText.getText().toString());
                            }
                            break;
                    }

                }
                break;
            default:
                break;
        }
        // Every branch but an empty comment reaches this, including Submit and the yes button.
        dismiss();
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected)
    {
        // Read by onClick, which sends feedback only for TERRIBLE, BAD, OKAY and NONE. The field is
        // 0 (TERRIBLE) until a smiley is picked.
        selectedsmily=smiley;
        switch (smiley) {
            case SmileRating.TERRIBLE:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                commentEditText.setText(R.string.response1);
                break;
            case SmileRating.BAD:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                commentEditText.setText(R.string.response2);
                break;
            case SmileRating.OKAY:
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                commentEditText.setText(R.string.response3);
                break;
            case SmileRating.GOOD:

                // "firstRun" is stored as soon as GOOD or GREAT is picked, before the user presses
                // Submit.
                editor.putBoolean("firstRun", true);
                editor.commit();
                // "Submit" must match the literal that onClick tests first. Hiding yes leaves
                // Submit as the only button. No other branch makes yes visible again, so it stays
                // hidden even if a lower smiley is picked later.
                no.setText("Submit");
                yes.setVisibility(View.GONE);
                // The comment box is hidden because the Submit path sends no text.
                commentEditText.setVisibility(View.GONE);
                break;
            case SmileRating.GREAT:

                editor.putBoolean("firstRun", true);
                editor.commit();
                no.setText("Submit");
                yes.setVisibility(View.GONE);
                commentEditText.setVisibility(View.GONE);

                break;
            case SmileRating.NONE:
                // Unlike TERRIBLE to OKAY, this leaves the comment text as it was.
                commentEditText.setVisibility(View.VISIBLE);
                no.setText("FEEDBACK");
                break;
        }
    }

    @Override
    public void onRatingSelected(int level, boolean reselected)
    {
        // The level is only logged. The dialog's behaviour is driven entirely by onSmileySelected.
        Log.i("ContentValues", "Rated as: " + level + " - " + reselected);
    }


    public void Rateus() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getContext().getPackageName()));
            // If nothing handles the market scheme, startActivity throws
            // ActivityNotFoundException. The catch then opens the same listing as a web page.
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getContext().getPackageName())));
        }

    }
    /**
     * Builds a confirm dialog that back and outside taps cannot cancel. Yes sends the user to the
     * home screen, and No closes only this alert.
     */
    public void Exitfromapp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Exit Application?");
        builder.setMessage("Press Yes to Exit")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        c.startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * The body lists the kernel version from "os.version" with the build number in brackets, then
     * the API level, device, and model with product. A blank line follows, then the feedback.
     */
    private void sendEmail(String feedback_msg) {
        String emailBody = "";
        emailBody += "Device Info:\n" +
                " OS Version: " + System.getProperty("os.version") +
                "(" + android.os.Build.VERSION.INCREMENTAL + ")";
        emailBody += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
        emailBody += "\n Device: " + android.os.Build.DEVICE;
        emailBody += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";

        emailBody += "\n \n "+feedback_msg;

        // The recipient comes from R.string.email, and the subject is the app name followed by two
        // spaces and "Feedback". start() hands the mail intent to activity c.
        EmailIntentBuilder.from(c)
                .to(c.getString(R.string.email))
                .subject(c.getString(R.string.app_name) + "  Feedback")
                .body(emailBody)
                .start();
    }
}
