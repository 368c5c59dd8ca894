/*
 * Declares one callback, with no arguments, for a VCU change.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: VCUmanagerView
 */


public interface VCUmanagerView extends BaseView {

    void changeVcu();
}
