/*
 * Seeds one heaven code and then eleven honeycomb codes for SERIAL-H through the local
 * CloudServer, and opens HistoryActivity. It checks that the first page holds the ten newest codes
 * and that a long press copies a code and shows a toast. It also checks that scrolling to the end
 * brings in the last two and that a refresh clears and reloads page one. The default time zone is
 * set for a predictable clock hour and restored in stop.
 */
package validator.module.common.view.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import cloud.CloudServer;
import validator.Cloud;
import validator.R;
import validator.module.common.model.Code;
import validator.parser.ClassParser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private CloudServer server;

    @After
    public void stop() {
        server.stop();
        // A null zone goes back to the system's default, so the zone set in the test does not
        // carry into later tests in the same JVM.
        TimeZone.setDefault(null);
    }

    private static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for the row first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPagesAndCopiesLongPressedCode() throws Exception {
        server = Cloud.start("1.5");
        // Same value as the uuid of the codes seeded below.
        ShadowBuild.setSerial("SERIAL-H");
        // Issued before the others, so it is the oldest and ends up as row 11, the last of twelve.
        Code first = ClassParser.toData(Cloud.get("code?uuid=SERIAL-H&type=heaven"), Code.class);
        Code last = null;
        // Twelve codes in all: a page of ten, then two on the second page.
        for (int i = 0; i < 11; i++)
            last = ClassParser.toData(Cloud.get("code?uuid=SERIAL-H&type=honeycomb"), Code.class);
        // A zone where the newest code was issued at 15 o'clock, which a 12-hour clock shows as 03.
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - last.getUpdated() / 3600000 % 24) * 3600000, "Afternoon"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Waits for the count and for a laid-out row 0, since the rows can be counted before they
        // are laid out.
        Cloud.await(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        String code = last.getCode();
        // Row 0 holds the newest code, a honeycomb one, shown under the type-2 title.
        assertEquals(activity.getString(R.string.title_validation_type2), text(list, 0, R.id.txtType));
        // At local hour 15, HH gives 15 where a 12-hour hh would give 03, so this check tells the
        // two apart; the expected text uses the same zone and locale as the app.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(last.getUpdated())), text(list, 0, R.id.txtDate));
        assertEquals(code, text(list, 0, R.id.txtCode));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(code, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is the format string filled in with the copied code.
        assertEquals(activity.getString(R.string.message_history_code_copied, code), ShadowToast.getTextOfLatestToast());

        // Brings the end of the first page into view so the second page is requested; the count
        // then grows to 12, not 20, since only two codes remain.
        list.smoothScrollToPosition(9);
        Cloud.await(() -> list.getAdapter().getItemCount() == 12);
        // Row 11 must be scrolled into view before it has a holder to read.
        list.scrollToPosition(11);
        Cloud.await(() -> list.findViewHolderForAdapterPosition(11) != null);
        // Row 11 holds the oldest code, the heaven one issued first.
        assertEquals(activity.getString(R.string.title_validation_type1), text(list, 11, R.id.txtType));
        assertEquals(first.getCode(), text(list, 11, R.id.txtCode));

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.findViewById(R.id.swipeRefreshLayout), "mListener")).onRefresh();
        // The refresh above goes through SwipeRefreshLayout's private listener field, just as a
        // swipe would; the list empties at once, before page one comes back.
        assertEquals(0, list.getAdapter().getItemCount());
        Cloud.await(() -> list.getAdapter().getItemCount() == 10);
        // Loader threads must end before @After stops the server.
        Cloud.awaitLoadersEnd();
    }
}
