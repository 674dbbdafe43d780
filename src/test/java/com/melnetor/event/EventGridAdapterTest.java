/*
 * Checks that EventGridAdapter, built with a given mode, makes one cell per position, and that
 * each cell's R.id.a0l image comes from an expected sequence of drawable resources.
 */
package com.melnetor.event;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.Beauty.Camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventGridAdapterTest {

    /**
     * Each position is inflated with no convertView and no parent, and Robolectric's drawable
     * shadow reports the resource id the cell's drawable was created from.
     */
    private static int[] cells(int mode) {
        Context context = RuntimeEnvironment.getApplication();
        EventGridAdapter adapter = new EventGridAdapter(context, mode);
        int[] drawables = new int[adapter.getCount()];
        for (int i = 0; i < drawables.length; i++) {
            ImageView cell = adapter.getView(i, null, null).findViewById(R.id.a0l);
            drawables[i] = shadowOf(cell.getDrawable()).getCreatedFromResId();
        }
        return drawables;
    }

    @Test
    public void showsModePlusFourCellsInTheDocumentedOrder() {
        // Mode 0 gives four cells; mode 1 gives five, with R.drawable.i4 inserted as the second
        // cell and the others in the same order.
        assertArrayEquals(new int[]{R.drawable.i3, R.drawable.i7, R.drawable.i5, R.drawable.i6}, cells(0));
        assertArrayEquals(new int[]{R.drawable.i3, R.drawable.i4, R.drawable.i7, R.drawable.i5, R.drawable.i6}, cells(1));
    }
}
