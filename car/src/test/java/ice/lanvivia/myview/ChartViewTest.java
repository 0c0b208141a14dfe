package ice.lanvivia.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ice.lanvivia.myview.vo.ChartViewLineVo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
// A view alone: a plain Application, so the app's start (key query, push) does not run.
@Config(application = android.app.Application.class)
public class ChartViewTest {

	/**
	 * The coin chart of CarTripsActivity: labels 10, 19, 28 (a step of 9) on the grid lines from
	 * the x axis up; a value on a label lies on that label's line, one between lies between.
	 */
	@Test
	public void valuesLieOnTheirLabelsGridLines() {
		ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
		chart.initSize(20, 480, 300, 3, 3);
		chart.setInfo(new String[] { "01/01", "01/02", "01/03" }, new String[] { "10", "19", "28" },
				new ArrayList<ChartViewLineVo>(), "本周累计:57金币");
		chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 480, 300);

		float y10 = chart.valueToY("10"), y19 = chart.valueToY("19"), y28 = chart.valueToY("28");
		float row = y10 - y19;
		assertTrue(row > 0);
		assertEquals(row, y19 - y28, 0.01f);
		assertEquals((y10 + y19) / 2, chart.valueToY("14.5"), 0.01f);
		assertTrue(y28 >= 0 && y10 <= 300);
	}
}
