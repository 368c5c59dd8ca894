/*
 * Contract for loading the list of scooters through an array callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.bean.Scooter;

public interface ScooterListModel {

    void getScooterList(Context context, OnArrayHttpCallback<Scooter> callBack);

}
