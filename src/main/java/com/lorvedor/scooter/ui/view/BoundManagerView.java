/*
 * Declares the callbacks for a child-account list: one receives the accounts and two take no data,
 * to refresh or return.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.Account;

import java.util.List;

/**
 * @ClassName: BoundManagerView
 */


public interface BoundManagerView extends BaseView {

    void showChildAccount(List<Account.ChildBean> childList);

    void toRefresh();

    void toReturn();
}
