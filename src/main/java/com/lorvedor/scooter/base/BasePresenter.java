/*
 * Declares onDestroy as the only method a presenter must implement.
 */
package com.lorvedor.scooter.base;

public interface BasePresenter {

    void onDestroy();

}
