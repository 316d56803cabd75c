/*
 * Builds the home screen. On creation it loads a native ad, makes two calls to b.p.a_2.m,
 * configures the shared InAppUpdateManager and asks it for update info, adds a banner sized to the
 * screen width, requests missing permissions and wires four buttons. The start button shows
 * progressDialog and requests an interstitial with a HomeAdCallback. The a callback of adListener
 * then dismisses that dialog and moves to MainActivity, while d only dismisses it. Back leads to
 * Exit_Activity, and onDestroy clears the manager's static instance.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import d.c.b.a.a.f_2;
import d.c.b.a.a.g_2;
import d.c.b.a.a.i;
import d.c.b.a.a.l;

import app.nativead.NativeAdActivity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import app.listeners.HomeAdCallback;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity implements InAppUpdateManager.c_2 {

    public static final int DEFAULT_CODE = 0;

    public LinearLayout adLayout, adContainer;
    public i bannerAd;
    public ImageView startButton;
    public ImageView rateButton;
    public ImageView shareButton;
    public ImageView privacyButton;


    public d.c.b.a.a.a0.a_2 interstitialAd;
    public l adListener = new l() {
        @Override
        public void a() {
            progressDialog.dismiss();
            Log.d("TAG1", "The ad was dismissed.");
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

            // Finishing after the start keeps Home off the back stack behind MainActivity.
            finish();
        }

        @Override
        public void d() {
            progressDialog.dismiss();
            Log.d("TAG12", "The ad was dismissed.");
        }
    };
    public InAppUpdateManager updateManager;
    /**
     * Only the start button's click handler assigns this, and both adListener callbacks dismiss
     * it, so they rely on that click having happened first.
     */
    public ProgressDialog progressDialog;

    // Adds a not yet granted permission to the list; returns false when no rationale should be shown for it.
    public final boolean collectMissingPermission(List<String> missingPermission, String permission) {
        // Below API 23 nothing is added and true is returned, so no runtime request follows on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermission.add(permission);
                if(!shouldShowRequestPermissionRationale(permission)) return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // After the dispatcher has handled back, Exit_Activity is started and Home is finished;
        // back on Exit_Activity then starts a fresh HomeActivity.
        Intent backExit = new Intent(this, Exit_Activity.class);
        startActivity(backExit);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        adLayout = findViewById(R.id.ad_layouthome);
        NativeAdActivity.loadNativeAd(this,adLayout);

        b.p.a_2.m(this,new d.c.b.a.a.y.c_2() {
            @Override
            public void a(d.c.b.a.a.y.b_2 initializationStatus) {
                Map<String, d.c.b.a.a.y.a_2> statusMap = initializationStatus.a();
                for (String adapterClass : statusMap.keySet()) {
                    d.c.b.a.a.y.a_2 status = statusMap.get(adapterClass);
                    // The %d conversion needs status.b() to return an integral value, or
                    // String.format throws.
                    Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.a(), status.b()));
                }
            }
        });

        b.p.a_2.m(this,
                new d.c.b.a.a.y.c_2() {
                    @Override
                    public void a(d.c.b.a.a.y.b_2 initializationStatus) {}
                });

        // One shared manager is created lazily and reused while it lives, so the settings
        // below overwrite it each time; onDestroy drops it with this activity.
        if (InAppUpdateManager.a == null) {
            InAppUpdateManager.a = new InAppUpdateManager(this, 530);
        }
        this.updateManager = InAppUpdateManager.a;

        // Each of the two message strings is followed by its own k() call, and every value is
        // written to the shared instance.
        this.updateManager.h = true;
        this.updateManager.g = 1;
        this.updateManager.e = "An update has just been downloaded.";
        this.updateManager.k();
        this.updateManager.f = "RESTART";
        this.updateManager.k();

        // This activity implements InAppUpdateManager.c_2 and is stored in i.
        this.updateManager.i = this;

        Task<AppUpdateInfo> appUpdateInfoTask = this.updateManager.c.getAppUpdateInfo();

        f.a.a.a.a.a_2 updateListener = new f.a.a.a.a.a_2(this.updateManager, true);
        // The listener runs on the main thread only on success; no failure listener is attached,
        // so a failed lookup produces nothing here.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateListener);
        adContainer = findViewById(R.id.linearAdhome);
        bannerAd = new i(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.addView(bannerAd);
        f_2.a_2 builders = new f_2.a_2();
        f_2 adRequestb = new f_2(builders);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the width to dp, for example 1080 px at density 2.625 gives 411.43, which the
        // cast truncates to 411.
        int adWidth = (int) (widthPixels / density);
        g_2 adSize = g_2.a(this, adWidth);
        bannerAd.setAdSize(adSize);
        // The size is set before the request is passed to a.
        bannerAd.a(adRequestb);

        ArrayList<String> permissionList = new ArrayList<>();
        ArrayList<String> missingPermission = new ArrayList<>();
        // Each call returns false only when the permission is missing and no rationale is due, and
        // only then is a label appended to permissionList.
        if (!collectMissingPermission(missingPermission, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionList.add("Location");
        if (!collectMissingPermission(missingPermission, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionList.add("Location Coarse");
        if (!collectMissingPermission(missingPermission, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionList.add("READ_EXTERNAL_STORAGE");
        if (!collectMissingPermission(missingPermission, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionList.add("Write Exteranal");

        // All missing permissions go into one request under code 124, and nothing is requested
        // when every permission is granted.
        if (missingPermission.size() > 0) {
            requestPermissions(missingPermission.toArray(new String[missingPermission.size()]), 124);
        }

        startButton = findViewById(R.id.start);
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);
        privacyButton= findViewById(R.id.privacy);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is created on each click, replacing the field's previous reference.
                progressDialog = new ProgressDialog(HomeActivity.this);
                progressDialog.setMessage("Ads Loading..please wait..");
                progressDialog.show();

                f_2.a_2 builder = new f_2.a_2();
                f_2 adRequest = new f_2(builder);

                d.c.b.a.a.a0.a_2.a(HomeActivity.this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,

                        new HomeAdCallback(HomeActivity.this));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's own package id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the same listing URL with hl=en appended, and createChooser shows the
                // picker on every share.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/privacy-policy.html"));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static here makes the next onCreate build a new manager for the new
        // activity instead of reusing this one.
        InAppUpdateManager.a = null;
    }
}
