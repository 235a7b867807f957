/*
 * Fills the history by adding 15% to 100 and removing it from 230, then opens the history list.
 * Tests check its rows, what tapping a row restores in the calculator, and what back does.
 * openHistory starts a new activity each time it is called.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calculator.GstCalculatorFragment;
import app.calculator.HistoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HistoryTest extends AppTestBase {

    private RecyclerView openHistory() {
        start();
        click(R.id.one, R.id.double_zero, R.id.addgst18);
        // 230 with the 15% removed is 200.00, GST −30.00, since 230 / 1.15 = 200.
        click(R.id.two, R.id.three, R.id.zero, R.id.subgst18);
        click(R.id.history);
        RecyclerView list = this.activity.findViewById(R.id.rvHistory);
        // lays the rows out
        list.measure(0, 0);
        // A 720 by 1280 layout gives both rows room, so each has a view holder to look up.
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSavedStepsNewestFirst() {
        RecyclerView list = openHistory();
        // Position 0 holds the later step, the removal from 230.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("230", rowText(list, 0, R.id.historyInput));
        assertEquals("GST [15.0%]", rowText(list, 0, R.id.historyGst));
        assertEquals("-30.00", rowText(list, 0, R.id.historyGstAmount));
        assertEquals("200.00", rowText(list, 0, R.id.historyOutput));
        assertEquals("100", rowText(list, 1, R.id.historyInput));
    }

    @Test
    public void aTappedRowShowsItsCalculationAgain() {
        RecyclerView list = openHistory();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shown() instanceof GstCalculatorFragment);
        // The calculator takes the history's place instead of being pushed onto the back stack,
        // and shows the older step again: 100, +15.00, 115.00.
        assertEquals(0, this.activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("100", text(R.id.display));
        assertEquals("GST [15.0%]", text(R.id.displayResLabel1));
        assertEquals("+15.00", text(R.id.displayRes1));
        assertEquals("115.00", text(R.id.displayRes2));

        // The second openHistory starts another activity and repeats both steps before row 0, the
        // subtraction, is tapped.
        list = openHistory();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("-30.00", text(R.id.displayRes1));
        assertEquals("200.00", text(R.id.displayRes2));
    }

    @Test
    public void backClosesTheHistoryAndKeepsTheCalculator() {
        openHistory();
        // Back returns to the calculator with the last result still shown, leaving one fragment
        // and an activity that is not finishing.
        this.activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(this.activity.isFinishing());
        assertFalse(this.activity.getSupportFragmentManager().getFragments().get(0) instanceof HistoryFragment);
        assertEquals(1, this.activity.getSupportFragmentManager().getFragments().size());
        assertEquals("230", text(R.id.display));
        assertEquals("200.00", text(R.id.displayRes2));
    }
}
