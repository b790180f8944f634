/*
 * Robolectric tests of how SnappyRecyclerView snaps a horizontal list whose items are 5/8 of the
 * screen wide. list builds the list in a new activity and rests a chosen item at a chosen left
 * offset. centredAfter then applies a fling or an idle callback, advances the clock two seconds
 * and reports which item sits centred. scrollsOnSettling instead checks at once whether settling
 * starts a scroll.
 */
package com.syderio.runnerapp.utilities;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SnappyRecyclerViewTest extends AppTestBase {

    private final int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final int itemWidth = width * 5 / 8;
    /**
     * With integer division, a 480 px screen gives itemWidth 300 and margin 90, so a centred item
     * spans 90 to 390.
     */
    private final int margin = (width - itemWidth) / 2; // left edge of a centred item
    private ActivityController<Activity> host;

    /** A full-width horizontal list of items narrower than the screen, resting with the item's left edge at left. */
    private SnappyRecyclerView list(int items, int position, int left) {
        host = Robolectric.buildActivity(Activity.class).setup();
        SnappyRecyclerView list = new SnappyRecyclerView(host.get());
        LinearLayoutManager layout = new LinearLayoutManager(host.get(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, 100));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        host.get().setContentView(list, new ViewGroup.LayoutParams(width, 100));
        // Puts the left edge of item position at left pixels. The idle then runs the layout, so
        // children exist when the method returns.
        layout.scrollToPositionWithOffset(position, left);
        shadowOf(getMainLooper()).idle();
        return list;
    }

    /** Makes the gesture on a long list, lets the snap run out and says which item is then centred. */
    private int centredAfter(int position, int left, Consumer<SnappyRecyclerView> gesture) {
        SnappyRecyclerView list = list(500, position, left);
        gesture.accept(list);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        int centred = -1;
        // Items do not overlap, so at most one child's left edge equals margin. -1 means that no
        // item ended centred.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getLeft() == margin) centred = list.getChildAdapterPosition(list.getChildAt(i));
        }
        host.pause().stop().destroy();
        return centred;
    }

    /** Whether a short list resting so starts a scroll when it settles. */
    private boolean scrollsOnSettling(int position, int left) {
        SnappyRecyclerView list = list(5, position, left);
        // Calls the callback directly and reads the scroll state without idling, so a smooth
        // scroll that the callback starts is seen before it ends.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        boolean scrolls = list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        host.pause().stop().destroy();
        return scrolls;
    }

    @Test
    public void aSettledListStaysWithACentredItemOrAnItemAtItsEnd() {
        assertEquals(250, centredAfter(250, margin, list -> list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)));
        // Item 0 at the left end, and item 4 flush with the right end (left = width - itemWidth),
        // are expected to stay put.
        assertFalse(scrollsOnSettling(0, 0));
        assertFalse(scrollsOnSettling(4, width - itemWidth));
    }

    @Test
    public void aSlowSwipeGoesTheWayOfTheSwipe() {
        // Items 249 and 250 meet in the middle.
        assertEquals(250, centredAfter(250, width / 2, list -> list.fling(500, 0)));
        // With item 250's left edge at width / 2, item 249's right edge is there too. A negative
        // velocity is expected to centre 249, a positive one 250. From a centred start, a positive
        // velocity is expected to centre the next item, 251.
        assertEquals(249, centredAfter(250, width / 2, list -> list.fling(-500, 0)));
        assertEquals(251, centredAfter(250, margin, list -> list.fling(500, 0)));
    }

    @Test
    public void swipingAnEmptyListDoesNothing() {
        // With no items there are no children. The test passes when the fling and the idle
        // callback throw nothing and lay out nothing.
        SnappyRecyclerView list = list(0, 0, 0);
        list.fling(2000, 0);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, list.getChildCount());
    }
}
