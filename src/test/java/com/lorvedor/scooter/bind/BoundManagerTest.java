/*
 * The owner signs in and opens the management screen for one device, then follows its
 * bind-management button to the bound manager, which must receive the VCU number. There the owner
 * removes the only child row through that row's dialog. Next the owner unbinds the scooter itself.
 * That must start the login screen with the saved token cleared, and signing in again must land on
 * the bind screen. Every step waits on the UI before acting.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.BoundActivity;
import com.lorvedor.scooter.ui.activity.BoundManagerActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner's bound manager, opened from the management screen's button. */
@RunWith(RobolectricTestRunner.class)
public class BoundManagerTest extends Steps {

    /** The owner removes the child account, then unbinds the only scooter and is sent to sign in again. */
    @Test
    public void ownerRemovesChildThenUnbindsLastScooter() {
        login("13800000000", "123456");
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        // Waiting for this label means the details have loaded before the button is clicked.
        waitFor("owner", () -> "绑定管理".equals(text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.tv_unbound));
        Intent toManager = started(manage, BoundManagerActivity.class);
        assertEquals("V1E0040000001", toManager.getStringExtra("vcuNo"));
        BoundManagerActivity manager = open(BoundManagerActivity.class, toManager);

        RecyclerView children = manager.findViewById(R.id.rv_driver);
        // The list is expected to hold exactly one child row. Its count later dropping to 0 is the
        // proof that the child was removed.
        waitFor("child accounts", () -> children.getAdapter().getItemCount() == 1);
        View child = Waits.row(children, 0);
        assertEquals("13900000000", ((TextView) child.findViewById(R.id.tv_phone)).getText().toString());
        click(child);
        // The row click opens a dialog, and it is the dialog's own tv_unbound that is clicked
        // here, not the activity's.
        click(dialog().findViewById(R.id.tv_unbound));
        waitFor("child removed", () -> children.getAdapter().getItemCount() == 0);

        click(manager.findViewById(R.id.tv_unbound));
        click(dialog().findViewById(R.id.tv_ok));
        started(manager, LoginActivity.class);
        // With an empty default, a removed token and a blank token both pass this check.
        assertEquals("", PrefUtil.getString(manager, "token", ""));
        // signing in again finds no scooter: the bind screen opens
        assertEquals(BoundActivity.class.getName(), login("13800000000", "123456").getComponent().getClassName());
    }
}
