/*
 * Process-wide in-memory state shared between components through getApplicationContext(), as
 * AppWidget does with a cast. It holds whether the main activity is active, two parallel sets of
 * six per-stream lock flags (normal and headset), a mode lock flag and mode value, and public
 * per-stream levels. Nothing here is persisted, so a new process starts from onCreate's values.
 * AppWidget reads the lock getters and bHeadSet_Apply to choose its icons.
 */
package com.pelvaro.VolumeControl;

import android.app.Application;

public class MyApplication extends Application {

    private boolean bStateMainActivity;

    /**
     * Normal-set lock flags, one per stream. AppWidget shows a lock icon for a stream when its
     * flag is true and headset settings are not in effect.
     */
    private boolean bStateLockRing;
    private boolean bStateLockMedia;
    private boolean bStateLockAlarm;
    private boolean bStateLockNotification;
    private boolean bStateLockSystem;
    private boolean bStateLockVoiceCall;

    /**
     * Headset-set lock flags, consulted by AppWidget only when a wired headset is on and
     * bHeadSet_Apply is true.
     */
    private boolean bStateLockRing_Headset;
    private boolean bStateLockMedia_Headset;
    private boolean bStateLockAlarm_Headset;
    private boolean bStateLockNotification_Headset;
    private boolean bStateLockSystem_Headset;
    private boolean bStateLockVoiceCall_Headset;

    private boolean bStateLockMode;

    private int iStateMode;

    /**
     * Public and read directly by AppWidget. When true and a wired headset is on, the widget uses
     * the headset lock flags and hides the mode icon.
     */
    public boolean bHeadSet_Apply = false;

    /**
     * Public per-stream levels for the normal set. They start at Java's default 0.
     */
    public int nRing;
    public int nMedia;
    public int nAlarm;
    public int nNotification;
    public int nSystem;
    public int nVoiceCall;

    /**
     * Headset levels start at -1 rather than 0, unlike the normal-set levels above.
     */
    public int nRing_Headset = -1;
    public int nMedia_Headset = -1;
    public int nAlarm_Headset = -1;
    public int nNotification_Headset = -1;
    public int nSystem_Headset = -1;
    public int nVoiceCall_Headset = -1;



    @Override
    public void onCreate() {

        // Each flag is reset explicitly here, so a freshly started process always begins with
        // every stream unlocked and a mode value of 0.
        bStateMainActivity = false;

        bStateLockRing = false;
        bStateLockMedia = false;
        bStateLockAlarm = false;
        bStateLockNotification = false;
        bStateLockSystem = false;
        bStateLockVoiceCall = false;

        bStateLockRing_Headset = false;
        bStateLockMedia_Headset = false;
        bStateLockAlarm_Headset = false;
        bStateLockNotification_Headset = false;
        bStateLockSystem_Headset = false;
        bStateLockVoiceCall_Headset = false;

        bStateLockMode = false;
        iStateMode = 0;

        super.onCreate();
    }


    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so no state here is saved when a
        // real device ends the process.
        super.onTerminate();
    }

    public void setStateMainActivity(boolean state) {
        bStateMainActivity = state;
    }
    public boolean getStateMainActivity() {
        return bStateMainActivity;
    }

    /**
     * Each setter and getter pair stores one flag with no side effects; the widget shows a change
     * only on its next refresh.
     */
    public void setStateLockRing(boolean state) {
        bStateLockRing = state;
    }
    public boolean getStateLockRing() {
        return bStateLockRing;
    }

    public void setStateLockMedia(boolean state) {
        bStateLockMedia = state;
    }
    public boolean getStateLockMedia() {
        return bStateLockMedia;
    }

    public void setStateLockAlarm(boolean state) {
        bStateLockAlarm = state;
    }
    public boolean getStateLockAlarm() {
        return bStateLockAlarm;
    }

    public void setStateLockNotification(boolean state) { bStateLockNotification = state; }
    public boolean getStateLockNotification() {
        return bStateLockNotification;
    }

    public void setStateLockSystem(boolean state) {
        bStateLockSystem = state;
    }
    public boolean getStateLockSystem() {
        return bStateLockSystem;
    }

    public void setStateLockVoiceCall(boolean state) {
        bStateLockVoiceCall = state;
    }
    public boolean getStateLockVoiceCall() {
        return bStateLockVoiceCall;
    }

    //Headset

    public void setStateLockRing_Headset(boolean state) {
        bStateLockRing_Headset = state;
    }
    public boolean getStateLockRing_Headset() {
        return bStateLockRing_Headset;
    }

    public void setStateLockMedia_Headset(boolean state) {
        bStateLockMedia_Headset = state;
    }
    public boolean getStateLockMedia_Headset() {
        return bStateLockMedia_Headset;
    }

    public void setStateLockAlarm_Headset(boolean state) {
        bStateLockAlarm_Headset = state;
    }
    public boolean getStateLockAlarm_Headset() {
        return bStateLockAlarm_Headset;
    }

    public void setStateLockNotification_Headset(boolean state) {
        bStateLockNotification_Headset = state;
    }
    public boolean getStateLockNotification_Headset() {
        return bStateLockNotification_Headset;
    }

    public void setStateLockSystem_Headset(boolean state) {
        bStateLockSystem_Headset = state;
    }
    public boolean getStateLockSystem_Headset() {
        return bStateLockSystem_Headset;
    }

    public void setStateLockVoiceCall_Headset(boolean state) {
        bStateLockVoiceCall_Headset = state;
    }
    public boolean getStateLockVoiceCall_Headset() {
        return bStateLockVoiceCall_Headset;
    }




    /**
     * Stores any int unchecked; the range of mode values is left to callers.
     */
    public void setStateMode(int state) {
        iStateMode = state;
    }
    public int getStateMode() {
        return iStateMode;
    }

    /**
     * Plain flag; nothing in this class ties it to iStateMode.
     */
    public void setStateLockMode(boolean state) {
        bStateLockMode = state;
    }
    public boolean getStateLockMode() {
        return bStateLockMode;
    }
}
