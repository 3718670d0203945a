/*
 * Tests the app's own views, each hosted in a plain AppCompatActivity that setUp builds fresh.
 * MessagePopupView and XMenuDialog are shown, checked and clicked; RecordFileAdapter is bound in a
 * RecyclerView with one row of each item type; and RollingCounterView is drawn into bitmaps whose
 * pixels are compared.
 */
package me.alvanor.voicerecorder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ng.roll.RollingCounterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.adapter.RecordFileAdapter;
import me.alvanor.voicerecorder.db.RecordFile;

/**
 * Native graphics mode makes Canvas drawing put real pixels into a Bitmap, which the counter test
 * reads and compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagePopupShowsAndCallsBack() {
        List<String> calls = new ArrayList<>();
        MessagePopupView popup = new MessagePopupView.PopupBuilder(activity)
                .setTitle("Title")
                .setMessage("Body")
                .setConfirmButton("Yes", (p, which) -> calls.add("confirm"))
                .setCancelButton("No", (p, which) -> calls.add("cancel"))
                .show();
        // Each show is followed by idling the main looper before any check, so work it posts is
        // done first.
        idle();
        assertNotNull(popup.getParent());
        // No neutral button was set, so its view is hidden and getButton gives null for it.
        assertEquals(View.GONE, popup.findViewById(R.id.neutral_button).getVisibility());
        assertEquals("Body", ((TextView) popup.findViewById(R.id.message_tv)).getText().toString());
        assertNull(popup.getButton(android.content.DialogInterface.BUTTON_NEUTRAL));
        // Clicking confirm runs its callback and takes the popup off its parent.
        popup.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(popup.getParent());

        MessagePopupView second = new MessagePopupView.PopupBuilder(activity)
                .setMessage("Body")
                .setCancelButton("No", (p, which) -> calls.add("cancel"))
                .show();
        idle();
        // A builder with no title hides the title view.
        assertEquals(View.GONE, second.findViewById(R.id.title_tv).getVisibility());
        second.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both callbacks ran once, in click order.
        assertEquals(List.of("confirm", "cancel"), calls);

        // a builder with a view of its own shows it again in its next popup
        TextView own = new TextView(activity);
        MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(activity).setContentView(own);
        builder.show();
        idle();
        // A view can have only one parent, so showing this second popup has to move own out of the
        // first popup's container.
        MessagePopupView again = builder.show();
        idle();
        assertEquals(again.findViewById(R.id.content_container), own.getParent());
    }

    @Test
    public void xMenuDialogShowsTitleAndReportsTheChoice() {
        List<String> chosen = new ArrayList<>();
        XMenuDialog dialog = new XMenuDialog.Builder(activity)
                .setTitle("Quality")
                .setItems("low", "mid", "high")
                .setSelection(1, (d, view, which, data) -> chosen.add(which + ":" + data))
                .show();
        idle();
        assertEquals("Quality", ((TextView) dialog.findViewById(R.id.a_title)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.a_list);
        // The list is measured and laid out by hand so that it creates view holders;
        // findViewHolderForAdapterPosition gives null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 900);
        TextView selected = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        // The preset selection, item 1 ("mid"), carries a drawable in the right-hand slot (index 2
        // of left, top, right, bottom); item 0 has none.
        assertNotNull(selected.getCompoundDrawables()[2]);
        assertNull(((TextView) list.findViewHolderForAdapterPosition(0).itemView).getCompoundDrawables()[2]);
        // The listener gets the clicked position and its text, and the dialog then leaves its
        // parent.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of("2:high"), chosen);
        assertNull(dialog.getParent());
    }

    @Test
    public void recordFileAdapterBindsEachRowType() {
        RecordFile recording = new RecordFile(1L, "take.wav", "/none/take.wav", "", 0, 0, ".wav", 65000, "44100", 3, 0, null, 0);
        RecordFile header = new RecordFile();
        // The row of type 1 is read for its file count and the row of type 2 for its ad frame.
        header.setItemType(1);
        header.setFileCount(4);
        RecordFile ad = new RecordFile();
        ad.setItemType(2);
        RecordFileAdapter adapter = new RecordFileAdapter();
        adapter.setList(new ArrayList<>(List.of(recording, header, ad)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("take.wav", ((TextView) row.findViewById(R.id.file_name_tv)).getText().toString());
        // 65000 ms is 65 s, shown as minutes and seconds: 01:05.
        assertEquals("01:05", ((TextView) row.findViewById(R.id.duration_tv)).getText().toString());
        assertEquals("4", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.file_count_tv)).getText().toString());
        // no native ad loaded: the ad row stays empty
        assertEquals(0, ((FrameLayout) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ad_unit_alarm)).getChildCount());
    }

    @Test
    public void counterDrawsEveryCellWithItsValue() {
        RollingCounterView counter = new RollingCounterView(activity, null);
        // Laid out at 180 by 60 px; with the five cells checked below, each is 36 px wide, so the
        // rightmost spans x 144 to 179.
        counter.layout(0, 0, 180, 60);
        // A drawing made before any value is set, kept to compare with one made after
        // setValue(42).
        Bitmap zero = Bitmap.createBitmap(180, 60, Bitmap.Config.ARGB_8888);
        counter.draw(new Canvas(zero));
        counter.setValue(42, false);
        Bitmap value = Bitmap.createBitmap(180, 60, Bitmap.Config.ARGB_8888);
        counter.draw(new Canvas(value));

        assertEquals(5, counter.getDigitCount());
        // the leftmost cell is drawn: its side frame is grey
        assertEquals(Color.GRAY, zero.getPixel(1, 30));
        assertFalse(zero.sameAs(value));

        // the digit below shows at the foot of its cell, as on a drum
        boolean below = false;
        // Scans the bottom 14 rows (y 46 to 59) of the rightmost cell for a strongly red pixel.
        for (int x = 144; x < 180; x++) {
            for (int y = 46; y < 60; y++) {
                below |= Color.red(value.getPixel(x, y)) > 200;
            }
        }
        assertTrue(below);
        // a value set before layout is shown once laid out, and setting it again moves nothing
        RollingCounterView early = new RollingCounterView(activity, null);
        early.setValue(42, false);
        early.layout(0, 0, 180, 60);
        Bitmap shown = Bitmap.createBitmap(180, 60, Bitmap.Config.ARGB_8888);
        early.draw(new Canvas(shown));
        // Setting the value before layout must give the same pixels as setting it after.
        assertTrue(shown.sameAs(value));
        early.setValue(42, false);
        early.draw(new Canvas(shown));
        assertTrue(shown.sameAs(value));
        // with a top padding the digits move down with their frames
        RollingCounterView padded = new RollingCounterView(activity, null);
        padded.setPadding(0, 10, 0, 0);
        // Height 70 is the unpadded 60 plus the 10 px top padding.
        padded.layout(0, 0, 180, 70);
        padded.setValue(42, false);
        Bitmap lower = Bitmap.createBitmap(180, 70, Bitmap.Config.ARGB_8888);
        padded.draw(new Canvas(lower));
        // Rows 10 to 69 of the padded drawing must match the unpadded one pixel for pixel.
        assertTrue(Bitmap.createBitmap(lower, 0, 10, 180, 60).sameAs(value));
    }
}
