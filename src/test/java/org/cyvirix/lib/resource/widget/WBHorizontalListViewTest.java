/*
 * Builds a WBHorizontalListView fed with FrameSource items through a ResourceAdapter and lays it
 * out 300 px wide. Raw touch events then check two things. A tap reports the position of the cell
 * under the finger, counted after any scroll. A drag scrolls by its distance, reports no click,
 * and cannot scroll left of the first cell.
 */
package org.cyvirix.lib.resource.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.face.resource.FrameSource;

import org.cyvirix.lib.resource.BaseResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WBHorizontalListViewTest {

    private static void touch(View view, int action, float x) {
        // The y of 20 keeps every event inside the row; only x varies.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    @Test
    public void aTapReportsTheCellUnderTheFingerAndADragScrollsWithoutOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameSource frames = new FrameSource(activity);
        BaseResource[] items = new BaseResource[frames.getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = frames.getResource(i);
        }
        ResourceAdapter adapter = new ResourceAdapter(activity, items);
        adapter.setItemSize(100, 80, 80);
        WBHorizontalListView list = new WBHorizontalListView(activity, null);
        final List<Integer> taps = new ArrayList<Integer>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taps.add(position);
            }
        });
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // A fixed width of 300 gives a known viewport, in which layout makes eight child views.
        root.addView(list, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Draining the main looper runs the pending layout pass before the children are counted.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(8, list.getChildCount());
        // The left edge of the second child is used as one cell's width, the step for every offset
        // below.
        int cell = list.getChildAt(1).getLeft();

        // A tap at cell + 10 lands inside child 1, so position 1 is reported.
        touch(list, MotionEvent.ACTION_DOWN, cell + 10);
        touch(list, MotionEvent.ACTION_UP, cell + 10);
        touch(list, MotionEvent.ACTION_DOWN, 250);
        // Dragging left by two cells scrolls by exactly that much; with a cell of 80, the drag
        // from 250 to 90 leaves scrollX at 160.
        touch(list, MotionEvent.ACTION_MOVE, 250 - 2 * cell);
        touch(list, MotionEvent.ACTION_UP, 250 - 2 * cell);
        assertEquals(2 * cell, list.getScrollX());
        // The same screen x now lies two cells further along, so position 3 is reported.
        touch(list, MotionEvent.ACTION_DOWN, cell + 10);
        touch(list, MotionEvent.ACTION_UP, cell + 10);
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // A 280 px drag right from a scroll of two cells would go below zero, so the scroll stops
        // at 0.
        touch(list, MotionEvent.ACTION_MOVE, 290);
        touch(list, MotionEvent.ACTION_UP, 290);
        assertEquals("no scrolling before the first cell", 0, list.getScrollX());
        // The drags add no entries; only the two taps are recorded.
        assertEquals("[1, 3]", taps.toString());
    }
}
