/*
 * Robolectric tests drive the group screen against in-memory groups seeded through the stubs. They
 * cover paging to the end, reloads by retry, pull and self-update, and sign-in gating of group
 * creation. Replies come from a worker thread, so every check polls with await.
 */
package com.calvito.circle.circlemain.main.group;

import static android.view.MotionEvent.*;
import static android.view.View.*;
import static com.calvito.circle.base.constans.CircleContants.*;
import static com.calvito.circle.stubs.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.*;
import android.widget.TextView;
import com.calvito.circle.R;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshListView;
import com.calvito.circle.circlemain.teamdetail.AddGroupActivity;
import com.calvito.circle.stubs.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {
	private GroupFragment f;

	private View view(int id) {
		return f.getView().findViewById(id);
	}

	@Test
	public void pagesLoadUntilAnEmptyOne() throws Exception {
		// With 23 groups seeded, row 0 must read 23 and the progress overlay must be gone.
		f = open(23);
		assertEquals("23", screen(f).get(0));
		assertEquals(GONE, view(R.id.base_progressbar).getVisibility());
		var list = f.getmListView();
		// Nearing the end loads the rest: 24 entries are row 0 plus all 23 groups.
		list.setSelection(20);
		await(() -> screen(f).size() == 24);
		// Reaching the real end must add a second footer and show the has-reach-bottom toast.
		list.setSelection(23);
		await(() -> list.getFooterViewsCount() == 2);
		assertEquals(f.getString(R.string.has_reach_bottom), getTextOfLatestToast());
		// Past the end, the loading footer hides. Entry 23 is the last group because entry 0 is
		// the count row.
		list.setSelection(25);
		await(() -> ((PullToRefreshListView) view(R.id.listView)).mFooterLoadingView.getVisibility() == GONE);
		assertEquals("群组23", screen(f).get(23));
		// Rebuilding the view must reload only 20 groups, so 21 entries.
		f.getFragmentManager().beginTransaction().detach(f).attach(f).commitNow();
		await(() -> screen(f).size() == 21);
	}

	@Test
	public void retryPullAndSelfUpdateReloadFirstPage() throws Exception {
		// With no groups the retry control shows.
		f = open(0);
		assertEquals(VISIBLE, view(R.id.tv_retry).getVisibility());
		GroupServer.add(wid, "群组1");
		// Retry must reload: two entries are row 0 plus the one added group.
		view(R.id.tv_retry).performClick();
		await(() -> screen(f).size() == 2);
		GroupServer.add(wid, "群组2");
		var widget = (ViewGroup) view(R.id.listView);
		// Event y is action*99, so DOWN (0) is at y 0 and UP (1) at y 99. With the list at its
		// top, 99 > 20 triggers setHeadRefresh.
		for (int action : new int[] {ACTION_DOWN, ACTION_MOVE, ACTION_UP}) {
			widget.dispatchTouchEvent(obtain(0, 0, action, 0, action * 99, 0));
		}
		await(() -> screen(f).get(0).equals("2"));
		GroupServer.add(wid, "群组3");
		// Child 0 is the header ProgressBar. selfUpdateData must show it at once, and the finished
		// reload of 3 groups must hide it.
		f.selfUpdateData();
		assertEquals(VISIBLE, widget.getChildAt(0).getVisibility());
		await(() -> screen(f).size() == 4);
		assertEquals(GONE, widget.getChildAt(0).getVisibility());
	}

	@Test
	public void signInReloadsAndLetsUserCreateAGroup() throws Exception {
		f = open(3);
		// This row is built before sign-in, and clicking it later must still open the create
		// screen.
		var row = f.getmListView().getAdapter().getView(5, null, null);
		var activity = Shadows.shadowOf(f.getActivity());
		// Signed out, the create button only toasts please-login, through judgeLogin.
		view(R.id.iv_create_group).performClick();
		assertEquals(f.getString(R.string.please_login), getTextOfLatestToast());
		GroupServer.add(wid, "群组4");
		// After sign-in the screen must reload to 5 entries, row 0 plus 4 groups, without starting
		// an activity.
		SignIn.set(f.getActivity(), "u1");
		await(() -> screen(f).size() == 5);
		var intent = activity.getNextStartedActivity();
		assertNull(intent);
		// Both the row and the button must start AddGroupActivity carrying workname as "valuetwo".
		for (View v : new View[] {row, view(R.id.iv_create_group)}) {
			v.performClick();
			intent = activity.getNextStartedActivity();
			assertEquals(AddGroupActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(workname, intent.getStringExtra("valuetwo"));
		}
		// In AddGroupActivity an empty name only toasts. A real name is posted, and the code-0
		// reply finishes the screen.
		var add = Robolectric.buildActivity(AddGroupActivity.class, intent).setup().get();
		add.findViewById(R.id.btn_create).performClick();
		assertEquals(add.getString(R.string.name_empty), getTextOfLatestToast());
		((TextView) add.findViewById(R.id.et_name)).setText("新群组");
		add.findViewById(R.id.btn_create).performClick();
		await(add::isFinishing);
		// Signing out must reload the list to 6 entries, with the new group at entry 5.
		SignIn.set(f.getActivity(), null);
		await(() -> screen(f).size() == 6);
		assertEquals("新群组", screen(f).get(5));
	}
}
