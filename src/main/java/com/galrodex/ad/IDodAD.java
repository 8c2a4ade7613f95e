/*
 * Contract for each ad channel; DodADHelper forwards its init, load, show and lifecycle calls to
 * one implementation of it.
 */
package com.galrodex.ad;

import android.app.Activity;

public interface IDodAD {

     void Init(Activity activity, String s) ;

     void LoadAdReadyEvent(String s) ;

     void ShowVideoAD(String s) ;

     void onPause() ;

     void onResume() ;

     void onDestroy() ;


}
