/*
 * Tests the refusal and edge paths of the Me tab against a Cloud started and stopped around each
 * test, reaching screens through MeApp's login, tab, click, started and open. Refusals are checked
 * on screen, through toasts and dialogs, and where it matters at the server through MeApp.server,
 * to show that a refused action sent nothing. The push test polls the server until all four kinds
 * hold the expected value after each tap on the master switch.
 */
package com.lorvedor.scooter.me;

import static com.lorvedor.scooter.me.MeApp.TAB_ME;
import static com.lorvedor.scooter.me.MeApp.click;
import static com.lorvedor.scooter.me.MeApp.open;
import static com.lorvedor.scooter.me.MeApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.FeedbackActivity;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.ui.activity.MessageSettingActivity;
import com.lorvedor.scooter.ui.activity.SettingsActivity;
import com.lorvedor.scooter.ui.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the Me tab's jobs rest on: visitors, the version check, feedback's picture, the push master switch. */
@RunWith(RobolectricTestRunner.class)
public class MeBranchesTest {

    private Cloud cloud;

    @Before
    public void start() {
        cloud = Cloud.start();
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** A visitor who taps the profile or a settings row is asked to log in, and goes to LoginActivity on yes. */
    @Test
    public void visitorIsSentToLogIn() {
        // A null phone logs in as a visitor.
        HomeActivity home = MeApp.login(null, null);
        View me = MeApp.tab(home, TAB_ME, MeFragment.class).getView();
        click(me.findViewById(R.id.ly_user));
        // The profile tap shows an alert whose message is the visitor log-in tip; its positive
        // button starts LoginActivity.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.visitor_login_tip), shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        started(home, LoginActivity.class);

        // The settings screen itself opens for a visitor; the guard sits on the message-settings
        // row.
        click(me.findViewById(R.id.ly_settings));
        SettingsActivity settings = open(started(home, SettingsActivity.class));
        click(settings.findViewById(R.id.layout_message_settings));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Drains every start queued from the settings screen; none may be MessageSettingActivity,
        // and a start with no component is compared as the string null.
        for (android.content.Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null; ) {
            assertFalse(MessageSettingActivity.class.getName().equals(String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName())));
        }
    }

    /** With the newest version installed, no update is flagged and the check says so without a dialog. */
    @Test
    public void newestVersionAlreadyInstalled() {
        // The installed package info is changed before login, because the check answers from the
        // version check MeFragment starts.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 2;
        // Both the int field and the long version code are set to 2, so either reading gives the
        // same number.
        installed.setLongVersionCode(2);
        HomeActivity home = MeApp.login("13800000000", "123456");
        View me = MeApp.tab(home, TAB_ME, MeFragment.class).getView();
        // tv_update going GONE means the check's answer arrived and flagged no update.
        assertTrue(Waits.until(() -> me.findViewById(R.id.tv_update).getVisibility() == View.GONE, 10000));
        click(me.findViewById(R.id.ly_check_app_version));
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
        // Only a toast, and no NormalDialog, which is the dialog that offers an update.
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.lorvedor.scooter.ui.dialog.NormalDialog);
    }

    /** Feedback needs a description and at least one uploaded picture; neither refusal reaches the server. */
    @Test
    public void feedbackWithoutPictureIsRefused() throws Exception {
        HomeActivity home = MeApp.login("13800000000", "123456");
        click(MeApp.tab(home, TAB_ME, MeFragment.class).getView().findViewById(R.id.ly_feedback));
        FeedbackActivity feedback = open(started(home, FeedbackActivity.class));
        // The first submit, with nothing filled in, is refused for the missing description.
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入问题补充描述", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_description)).setText("刹车有异响");
        // With a description but no picture, the picture check refuses and the screen stays open.
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请添加至少一张反馈图片", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The server's feedback page has a total of 0, so neither refusal sent a feedback record.
        assertEquals(0, MeApp.server("POST", "challenger/app/feedback/getPage", "{\"page\":1}")
                .getAsJsonObject("data").get("total").getAsInt());
    }

    /** A character typed past the description's 100 is dropped, and the cursor stays at the end. */
    @Test
    public void feedbackDescriptionStopsAtHundredCharacters() {
        HomeActivity home = MeApp.login("13800000000", "123456");
        click(MeApp.tab(home, TAB_ME, MeFragment.class).getView().findViewById(R.id.ly_feedback));
        FeedbackActivity feedback = open(started(home, FeedbackActivity.class));
        EditText description = feedback.findViewById(R.id.et_description);
        // Six characters repeated 20 times give 120, cut to exactly 100.
        String hundred = "刹车有异响。".repeat(20).substring(0, 100);
        description.setText(hundred);
        // The cursor is at the end, 100, so the appended character lands past the limit.
        description.setSelection(100);
        description.getText().append("响");
        assertEquals(hundred, description.getText().toString());
        assertEquals(100, description.getSelectionStart());
    }

    /** The master switch turns all four kinds of push off on the server, and on again. */
    @Test
    public void pushMasterSwitchSetsEveryKind() {
        HomeActivity home = MeApp.login("13800000000", "123456");
        click(MeApp.tab(home, TAB_ME, MeFragment.class).getView().findViewById(R.id.ly_settings));
        SettingsActivity settings = open(started(home, SettingsActivity.class));
        click(settings.findViewById(R.id.layout_message_settings));
        MessageSettingActivity push = open(started(settings, MessageSettingActivity.class));
        CompoundButton master = push.findViewById(R.id.sb_accept_message);
        // Waits until the switch has loaded its checked state from the server before it is tapped.
        assertTrue(Waits.until(master::isChecked, 10000));
        String[] kinds = {"dvc", "notify", "activity", "other"};

        // Turning the master off must set all four kinds to 0 on the server and uncheck the
        // per-kind switches.
        master.performClick();
        assertTrue(Waits.until(() -> allPush(kinds, 0), 10000));
        assertFalse(((CompoundButton) push.findViewById(R.id.sb_scooter)).isChecked());
        assertFalse(((CompoundButton) push.findViewById(R.id.sb_other)).isChecked());

        // A second tap turns all four back to 1.
        master.performClick();
        assertTrue(Waits.until(() -> allPush(kinds, 1), 10000));
        assertTrue(((CompoundButton) push.findViewById(R.id.sb_notice)).isChecked());
    }

    /**
     * One server request per kind, returning false at the first kind that differs from value; an
     * empty array would give true.
     */
    private static boolean allPush(String[] kinds, int value) {
        for (String kind : kinds) {
            if (MeJobsTest.pushSetting(kind) != value) {
                return false;
            }
        }
        return true;
    }
}
