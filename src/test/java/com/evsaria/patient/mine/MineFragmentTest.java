package com.evsaria.patient.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.MainActivity;
import com.evsaria.patient.R;
import com.evsaria.patient.functionmodel.doctor.AttendingDoctorActivity;
import com.evsaria.patient.functionmodel.information.InformationActivity;
import com.evsaria.patient.functionmodel.messges.MessgesActivity;
import com.evsaria.patient.functionmodel.setting.SettingActivity;
import com.evsaria.patient.librarybundle.bean.DictQueryBean;
import com.evsaria.patient.librarybundle.bean.UserBean;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MineFragmentTest extends AppTestCase {
    private MainActivity activity;

    /** Logged in, the sex dictionary preloaded (as the welcome screen does), the main screen shown. */
    private void openMain() throws Exception {
        logIn();
        List<DictQueryBean> sex = new Gson().fromJson("[{\"label\":\"男\",\"value\":\"1\"},{\"label\":\"女\",\"value\":\"2\"}]",
                new TypeToken<List<DictQueryBean>>() { }.getType());
        CacheUtils.saveDictQueryBean(sex, "sex");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRow(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsUserAndUnreadBadgeAndOpensEntries() throws Exception {
        openMain();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("绑定手机：138****0000", ((TextView) activity.findViewById(R.id.tvPhone)).getText().toString());
        ImageView header = activity.findViewById(R.id.ivHeader);
        assertEquals(R.mipmap.res_header_boy, shadowOf(header.getDrawable()).getCreatedFromResId());
        waitFor(() -> activity.findViewById(R.id.tvHasNum).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ivSetting).performClick();
        assertStarted(SettingActivity.class);
        activity.findViewById(R.id.ivMeassge).performClick();
        assertStarted(MessgesActivity.class);
        clickRow(0);
        Intent info = nextStarted();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("我的基本信息", info.getStringExtra("title"));
        clickRow(1);
        Intent doctor = nextStarted();
        assertEquals(AttendingDoctorActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("我的主诊医生", doctor.getStringExtra("title"));
    }

    @Test
    public void backOnceWarnsTwiceLeaves() throws Exception {
        openMain();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackRowOpensPageForPatient() throws Exception {
        openMain();
        clickRow(2);
        Intent web = nextStarted();
        assertEquals("com.evsaria.patient.librarybundle.CommWebActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith(":9001/patient/feedback/10001"));
    }

    @Test
    public void serviceRowConfirmsAsksPermissionAndDials() throws Exception {
        openMain();
        clickRow(3);
        assertEquals("是否立即拨打客服电话：4008001234？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AlertDialog confirm = press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(press(DialogInterface.BUTTON_POSITIVE) != confirm);
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] call = {Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        activity.onRequestPermissionsResult(16, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void serviceRowWithoutPhoneDoesNothing() throws Exception {
        openMain();
        CacheUtils.saveUser(new Gson().fromJson("{\"id\":\"10001\",\"patientPhone\":\"13800000000\"}", UserBean.class));
        clickRow(3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
