/*
 * Exit confirmation screen. It attaches click listeners, built around this activity, to the yes
 * and no buttons, loads a native ad into the ad layout, and sends the back key to HomeActivity.
 * The a callback of adListener dismisses progressDialog, opens ThankyouActivity and closes this
 * screen, while its d callback only dismisses the dialog.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import d.c.b.a.a.l;

import app.nativead.NativeAdActivity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import app.listeners.ExitAdClickListener;
import app.listeners.ExitHomeClickListener;

public class Exit_Activity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    public LinearLayout yesButton;
    public LinearLayout noButton;

    public d.c.b.a.a.a0.a_2 interstitialAd;
    /**
     * Nothing in this class assigns this field, yet both adListener callbacks call dismiss on it,
     * so it must be set before either of them runs.
     */
    public ProgressDialog progressDialog;
    public l adListener = new l() {
        @Override
        public void a() {
            progressDialog.dismiss();
            Log.d("TAG1", "The ad was dismissed.");
            startActivity(new Intent(Exit_Activity.this, ThankyouActivity.class));

            // Finishing after the start removes the exit screen from the back stack, so back from
            // ThankyouActivity does not come back here.
            finish();
        }

        @Override
        public void d() {
            progressDialog.dismiss();
            Log.d("TAG12", "The ad was dismissed.");
        }
    };
    public LinearLayout adLayout;

    @Override
    public void onBackPressed() {
        Intent backHome = new Intent(this, HomeActivity.class);
        startActivity(backHome);
        // Finishing here means back pressed on the new HomeActivity does not reopen this screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);


        // Each listener gets this activity as its only argument.
        yesButton.setOnClickListener(new ExitAdClickListener(this));

        noButton.setOnClickListener(new ExitHomeClickListener(this));

        adLayout = findViewById(R.id.ad_layoutexit);
        NativeAdActivity.loadNativeAd(this,adLayout);
    }



}
