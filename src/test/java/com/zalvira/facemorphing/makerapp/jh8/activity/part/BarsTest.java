/*
 * Builds each bottom-bar view and the face-off list adapter, gives each a listener that appends
 * whatever it receives to one shared list, taps items, then compares the list's string form with
 * the expected sequence. Items are tapped in two ways: by clicking child views directly, or
 * through tapItem, which fires the horizontal list's item click. JUnit creates a new instance for
 * each test method, so every test starts with an empty list. The order of the taps sets the order
 * of the entries, so moving a tap changes the expected string.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvira.facemorphing.makerapp.face.activity.list.adapter.CategoryListAdapter;
import com.zalvira.facemorphing.makerapp.face.activity.list.adapter.FaceOffPageItemView;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.widget.ImageLayout;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editors' bars and the face-off list tell their listener which item was tapped. */
@RunWith(RobolectricTestRunner.class)
public class BarsTest {
    /**
     * Application context from Robolectric; every view below is built with a null attribute set,
     * so it uses only its default layout.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds strings, ints and enum values side by side; List.toString joins them as "[a, b, c]",
     * which is what the assertions compare.
     */
    private final List<Object> taps = new ArrayList<Object>();

    /**
     * Calls performItemClick with a null view and uses position as both position and id, so the
     * strip's OnItemClickListener runs without any touch event.
     */
    private static void tapItem(View bar, int position) {
        AdapterView<?> list = bar.findViewById(R.id.horizontalListView2);
        list.performItemClick(null, position, position);
    }

    @Test
    public void theEditBarReportsTheToolKeyAndTheMenusTheirCodes() {
        Bar_AMenu_Edit edit = new Bar_AMenu_Edit(context, null);
        edit.setItemClickListener(new ImageLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String id) {
                taps.add(id);
            }
        });
        ViewGroup tools = edit.findViewById(R.id.ImageLayout);
        // The edit bar is expected to hold 13 tools; the first (index 0) reports "edit_reset" and
        // the last (index 12) reports "edit_right90", so adding or reordering tools changes both.
        assertEquals(13, tools.getChildCount());
        tools.getChildAt(0).performClick();
        tools.getChildAt(12).performClick();

        // The face bar reports an int action, and tapping the eraser is expected to give 7.
        Bar_AMenu_Face face = new Bar_AMenu_Face(context, null);
        face.setOnFaceBottomBarListener(new Bar_AMenu_Face.FaceBottomBarListener() {
            @Override
            public void onAction(int action) {
                taps.add(action);
            }
        });
        face.findViewById(R.id.ly_face_bottom_eraser).performClick();

        // Tapping img_5 is expected to report the count 5.
        Bar_BMenu_SplitCount count = new Bar_BMenu_SplitCount(context, null);
        count.setOnModeChangeListener(new OnSplitCountListener() {
            @Override
            public void onSplitCountSelected(int n) {
                taps.add(n);
            }
        });
        count.findViewById(R.id.img_5).performClick();

        // The expected string shows the mode by its enum name, SPLIT_WHOLEV, for a tap on img_3.
        Bar_BMenu_SplitStyle style = new Bar_BMenu_SplitStyle(context, null);
        style.setSplitStyleChangeListener(new Bar_BMenu_SplitStyle.SplitStyleListener() {
            @Override
            public void onSplitStyleSelected(Bar_BMenu_SplitStyle.SplitStyleMode mode) {
                taps.add(mode);
            }
        });
        style.findViewById(R.id.img_3).performClick();

        assertEquals("[edit_reset, edit_right90, 7, 5, SPLIT_WHOLEV]", taps.toString());
    }

    @Test
    public void theStripsReportTheStyleTheFaceAndTheFilterTapped() {
        Bar_BMenu_MaskStyle mask = new Bar_BMenu_MaskStyle(context, null);
        mask.setModeListener(new OnMaskStyleListener() {
            @Override
            public void onMaskStyleSelected(int styleId) {
                taps.add(styleId);
            }
        });
        // Position 2 of the mask strip is expected to report style id 3, so style ids are not
        // equal to positions.
        tapItem(mask, 2);

        Bar_BMenu_Animal animal = new Bar_BMenu_Animal(context, null);
        animal.setModeListener(new OnFrameSelectListener() {
            @Override
            public void onFrameSelected(BaseResource resource, String tag) {
                taps.add(resource.getKey() + " " + tag);
            }
        });
        // The listener records the resource key and tag for position 2, giving
        // "face.big.tiger.tiger1 animal".
        tapItem(animal, 2);

        FilterBarView filters = new FilterBarView(context, null);
        filters.setOnFilterBarViewListener(new FilterBarView.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(BaseResource resource, String key, int count, int position) {
                taps.add(resource.getKey() + " " + count + " " + position);
            }
        });
        // The filter strip passes the tapped position (3) back unchanged, along with a count of 10
        // and the key "f7".
        tapItem(filters, 3);

        assertEquals("[3, face.big.tiger.tiger1 animal, f7 10 3]", taps.toString());
    }

    @Test
    public void theFaceOffListReportsTheStickerInTheSlotTapped() {
        // The adapter is built from the context alone; row 0 is inflated below with no parent.
        CategoryListAdapter categories = new CategoryListAdapter(context);
        categories.setItemListener(new FaceOffPageItemView.FaceOffItemClickListener() {
            @Override
            public void onItemClick(OnlineResource res) {
                taps.add(res.getKey());
            }
        });
        // the pager fills its pages once it is in a window
        View row = categories.getView(0, null, null);
        // Attaching the row to an activity window and then idling the main looper both have to
        // happen before the clicks.
        Robolectric.setupActivity(Activity.class).setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        // imageView2 is clicked before imageView1, so the keys are expected in that order: panda,
        // then w_tiger.
        row.findViewById(R.id.imageView2).performClick();
        row.findViewById(R.id.imageView1).performClick();

        assertEquals("[faceoff.big.panda, faceoff.big.w_tiger]", taps.toString());
    }
}
