/*
 * Declares two navigation targets, both for visitor entry: the home screen and the binding screen.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: GuideView
 */


public interface GuideView extends BaseView {

    void toHomeVisitor();

    void toBoundVisitor();
}
