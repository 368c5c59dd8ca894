/*
 * Holds seven on/off switches. Each switch stores its state as a boolean preference under its own
 * key and posts a PlateEvent on the default EventBus when it changes, so subscribers elsewhere can
 * react. initView binds the views, restores the switches from preferences through initPlate, and
 * only then attaches the listeners. Keys with nothing stored read as true, so all seven switches
 * start on. There is no presenter, and bindPresenter returns null.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.PlateEvent;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class PlateActivity extends BaseActivity {
    @BindView(R.id.sb_theft_alarm)
    SwitchButton mTheftAlarmSb;
    @BindView(R.id.sb_start)
    SwitchButton mStartSb;
    @BindView(R.id.sb_map)
    SwitchButton mMapSb;
    @BindView(R.id.sb_track)
    SwitchButton mTrackSb;
    @BindView(R.id.sb_riding_data)
    SwitchButton mRidingDataSb;
    @BindView(R.id.sb_scooter_settings)
    SwitchButton mScooterSettingsSb;
    @BindView(R.id.sb_tutorial)
    SwitchButton mTutorialSb;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate);
        ButterKnife.bind(this);
        // initPlate must run before the listeners are attached; otherwise its setChecked calls
        // would write each preference back and post seven PlateEvents just from opening the
        // screen.
        initPlate();
        mTheftAlarmSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new event is built for each change: eventType tells subscribers which switch
                // sent it (0 for this one), and data carries the new checked state.
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 0;
                if (isChecked){
                    // The preference write and the posted data carry the same value, so the stored
                    // state matches what subscribers were last told.
                    PrefUtil.putBoolean(self,"ALARM",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"ALARM",false);

                }
                // Posted on the default bus, so only subscribers registered there at this moment
                // receive it; later readers rely on the preference that initPlate reads.
                EventBus.getDefault().post(plateEvent);

            }
        });
        // Same pattern for each remaining switch with its own type and key: 1/START here, then
        // 3/MAP, 4/SETTINGS, 5/TRACK, 6/DATA and 7/TUTORIAL. A new switch needs a type and a key
        // that no other switch uses.
        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 1;

                if (isChecked){
                    PrefUtil.putBoolean(self,"START",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"START",false);

                }
                EventBus.getDefault().post(plateEvent);

            }
        });
        mMapSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 3;

                if (isChecked){
                    PrefUtil.putBoolean(self,"MAP",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"MAP",false);

                }
                EventBus.getDefault().post(plateEvent);
            }
        });
        mScooterSettingsSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 4;

                if (isChecked){
                    PrefUtil.putBoolean(self,"SETTINGS",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"SETTINGS",false);

                }
                EventBus.getDefault().post(plateEvent);

            }
        });
        // The track switch (type 5) is wired after the settings switch (type 4). The order has no
        // effect because each listener handles only its own switch.
        mTrackSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 5;

                if (isChecked){
                    PrefUtil.putBoolean(self,"TRACK",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"TRACK",false);

                }
                EventBus.getDefault().post(plateEvent);

            }
        });
        mRidingDataSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 6;

                if (isChecked){
                    PrefUtil.putBoolean(self,"DATA",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"DATA",false);

                }
                EventBus.getDefault().post(plateEvent);

            }
        });
        mTutorialSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 7;

                if (isChecked){
                    PrefUtil.putBoolean(self,"TUTORIAL",true);
                    plateEvent.data = true;

                }else {
                    plateEvent.data = false;

                    PrefUtil.putBoolean(self,"TUTORIAL",false);

                }
                EventBus.getDefault().post(plateEvent);

            }
        });
    }

    /**
     * Restores each switch from its preference key, defaulting to true when nothing is stored,
     * e.g. with no stored values all seven show on. It uses setChecked, so it depends on being
     * called before the listeners exist.
     */
    private void initPlate() {
        if (PrefUtil.getBoolean(self,"ALARM",true)){
            mTheftAlarmSb.setChecked(true);
        }else {
            mTheftAlarmSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self,"START",true)){
            mStartSb.setChecked(true);
        }else {
            mStartSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self,"MAP",true)){
            mMapSb.setChecked(true);
        }else {
            mMapSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self,"TRACK",true)){
            mTrackSb.setChecked(true);
        }else {
            mTrackSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self,"DATA",true)){
            mRidingDataSb.setChecked(true);
        }else {
            mRidingDataSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self,"SETTINGS",true)){
            mScooterSettingsSb.setChecked(true);
        }else {
            mScooterSettingsSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self,"TUTORIAL",true)){
            mTutorialSb.setChecked(true);
        }else {
            mTutorialSb.setChecked(false);
        }


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter backs this screen; its state lives only in preferences and posted events.
        return null;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()) {
            finish();
        }
    }
}
