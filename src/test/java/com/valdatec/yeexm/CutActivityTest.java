package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CutActivityTest extends AppTestCase {

	@Test
	public void showsNoneNoteForAnEmptyStorage() {
		CutActivity activity = Robolectric.buildActivity(CutActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.gv_show_save_data);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(activity.getString(R.string.none_note), list.getAdapter().getItem(1));
		assertEquals("(0)", ((TextView) activity.findViewById(R.id.tv_note_count)).getText().toString());
	}
}
