/*
 * Contract that a platform adapter fulfils. It receives JSON messages from the game and runs
 * login, quick login, account switching, payment and exit flows. It also receives the host
 * activity's lifecycle, activity-result, intent, permission, configuration and back-press
 * callbacks, and initWithInstance hands it the activity and its saved state.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The platform SDK behind PlatformInterface.
 */
public interface IThirdPlatform {
    void DealMessage(int dataID, String jsonData);

    void reqSpringGameFBAct(int index, boolean needFB);

    int exitGame();

    String getChannelName();

    String getSdkCountryInfo();

    void doSdkPay(String productID, String productName, String notifyURL, int count, float price, String orderID);

    int login();

    boolean quickLogin();

    boolean supportSwitchAccount();

    void preventIndulge();

    void initThirdSdk();

    void initWithInstance(Activity instance, Bundle savedInstanceState);

    void onStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStop();

    void onPause();

    void onResume();

    void onRestart();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void attachBaseContext(Context newBase);

    void onSaveInstanceState(Bundle outState);

    void GameToPlatformLogout();
}
