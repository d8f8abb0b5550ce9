/*
 * Runs the single counter screen: each tap on the main button adds one to the number shown, saves
 * it through DataSave as a string under "count", and can play a click and vibrate. The only
 * in-memory copy of the count is the text of txtCount, restored from DataSave in onCreate after
 * DataSave.init. Sound, vibration and night overlay are flags held in fields and flipped by icon
 * taps. A reset dialog sets the count to zero, a rate icon opens the store listing, and
 * interstitial and banner ads are loaded.
 */
package islamic.tasbeh2019.counter.com.appcountertasbeh;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity {
    private Button btnClick;
    private Button btnNight;
    private Button btnReset;
    private TextView txtCount;
    /**
     * These flags start at these values on every onCreate, since nothing saves them.
     */
    boolean isVibrator = true;
    boolean isSound = true;
    boolean isNight = false;
    private MediaPlayer clic;
    private Vibrator vibe;
    private ImageView volume;
    private ImageView volumeOff;
    private ImageView vibrationOn;
    private ImageView vibrationOff;
    private ImageView rateApp;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private ImageView imgDark;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before any DataSave.getInstance call below, or getInstance throws
        // IbrahemException.
        DataSave.init(this);
        // Also sets the adRequest field that onBackPressed reuses.
        startInterstitial(this);

        mAdView = findViewById(R.id.adView);
        // This local request is separate from the adRequest field assigned in startInterstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner));

        volume = findViewById(R.id.volume);
        volumeOff = findViewById(R.id.volumeOff);
        vibrationOff = findViewById(R.id.vibrationOff);
        vibrationOn = findViewById(R.id.vibrationOn);
        imgDark = findViewById(R.id.imgDark);
        rateApp = findViewById(R.id.rateApp);

        btnClick = findViewById(R.id.btnClick);
        btnNight = findViewById(R.id.btnNight);
        btnReset = findViewById(R.id.btnReset);

        // Click handlers may replace this player with a new one, so code must always read it
        // through the field.
        clic = MediaPlayer.create(this, R.raw.ipadsound);
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        txtCount = findViewById(R.id.count);
        // With no saved count, the text keeps the layout's starting value, which the click handler
        // parses as an integer.
        if (DataSave.getInstance().isKeyExists("count"))
            txtCount.setText(DataSave.getInstance().getString("count"));

        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: text "41" parses to 41, becomes 42, is shown as "42" and is saved as
                // the string "42".
                int result = Integer.parseInt(txtCount.getText().toString()) + 1;
                txtCount.setText("" + result);
                DataSave.getInstance().saveString("count", txtCount.getText().toString());
                try {
                    if (isSound) {
                        // A stopped MediaPlayer cannot start again without being prepared, so a
                        // click that is still playing is released and replaced by a fresh player;
                        // quick taps therefore restart the sound from the beginning.
                        if (clic.isPlaying()) {
                            clic.stop();
                            clic.release();
                            clic = MediaPlayer.create(MainActivity.this, R.raw.ipadsound);
                        }
                        clic.start();
                    }

                    // Vibrates for 100 milliseconds.
                    if (isVibrator)
                        vibe.vibrate(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches play the click when sound is on; isNight records whether imgDark
                // is currently shown over the screen.
                if (isNight) {
                    if (isSound) {
                        if (clic.isPlaying()) {
                            clic.stop();
                            clic.release();
                            clic = MediaPlayer.create(MainActivity.this, R.raw.ipadsound);
                        }
                        clic.start();
                    }
                    imgDark.setVisibility(View.GONE);
                    isNight = false;
                } else {
                    imgDark.setVisibility(View.VISIBLE);
                    if (isSound) {
                        if (clic.isPlaying()) {
                            clic.stop();
                            clic.release();
                            clic = MediaPlayer.create(MainActivity.this, R.raw.ipadsound);
                        }
                        clic.start();
                    }
                    isNight = true;
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSure();
            }
        });

        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // volumeOff is visible exactly when isSound is false, and tapping either volume
                // icon flips the flag the same way.
                if (isSound) {
                    isSound = false;
                    volumeOff.setVisibility(View.VISIBLE);
                } else {
                    isSound = true;
                    volumeOff.setVisibility(View.GONE);
                }
            }
        });

        volumeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSound) {
                    isSound = false;
                    volumeOff.setVisibility(View.VISIBLE);
                } else {
                    isSound = true;
                    volumeOff.setVisibility(View.GONE);
                }
            }
        });

        vibrationOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as for sound: vibrationOff is visible exactly when isVibrator is
                // false, whichever vibration icon is tapped.
                if (isVibrator) {
                    isVibrator = false;
                    vibrationOff.setVisibility(View.VISIBLE);
                } else {
                    isVibrator = true;
                    vibrationOff.setVisibility(View.GONE);
                }
            }
        });

        vibrationOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVibrator) {
                    isVibrator = false;
                    vibrationOff.setVisibility(View.VISIBLE);
                } else {
                    isVibrator = true;
                    vibrationOff.setVisibility(View.GONE);
                }
            }
        });

        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market URI opens the store app; if no activity handles it, the catch falls
                // back to the web page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

    }

    public void dialogSure() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_reset);
        // Not cancelable, so the back key and taps outside do not dismiss it; only the yes or no
        // button closes it.
        dialog.setCancelable(false);
        // A transparent window background lets the dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnSure = dialog.findViewById(R.id.yes);
        Button btnCancel = dialog.findViewById(R.id.no);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "0" to both the screen and storage, so the next launch also restores
                // zero.
                txtCount.setText("0");
                DataSave.getInstance().saveString("count", txtCount.getText().toString());
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Requests a fresh ad, then shows the interstitial only if one is already loaded;
        // otherwise back goes straight to the default handling.
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases whichever player clic holds now, including one created by a click handler.
        clic.release();
        super.onDestroy();
    }

    public void startInterstitial(Context activity) {
        // The request built here is stored in the adRequest field so onBackPressed can reuse it.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.popup_back));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
