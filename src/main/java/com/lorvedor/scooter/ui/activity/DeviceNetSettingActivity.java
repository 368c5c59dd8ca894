/*
 * An activity that only passes the two-argument onCreate to its superclass, setting no content
 * view and holding no state.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceNetSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }
}
