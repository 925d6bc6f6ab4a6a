/*
 * Exercises the blog list, the blog detail page, comments and replies against the web service,
 * both as a signed-in user and as a guest. A user belonging to this class is registered once. One
 * test logs it in through the UI, another posts comments for it straight to the service, and a
 * third stores its id, email, name and login type in GlobalUtils without the log-in screens. After
 * clicks the main looper is idled so the work they post runs before the checks, and waitUntil
 * covers network loads. Comment counts are read from the "Comments(N)" label.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.gartavio.GlobalUtils;
import com.gartavio.SlidingUpPanelLayout;
import com.gartavio.carkhabri.model.CarBlogs;
import com.gartavio.carkhabri.mydiary.BlogDetailActivity;
import com.gartavio.carkhabri.mydiary.CommentDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BlogsTest extends WebServiceTestBase {
	/**
	 * Used to log in, and expected as the prefilled email of the comment form.
	 */
	static final String EMAIL = "blogs.test@example.com", PASSWORD = "blogs1234";
	static String userId;

	/** A user of this test class's own, registered once per server. */
	@BeforeClass
	public static void registerUser() throws Exception {
		// Arguments are field name and value pairs. The returned id is kept for posting comments
		// and for faking a session.
		userId = register("FirstName", "Bina", "LastName", "Blogger", "Email", EMAIL, "Password", PASSWORD);
	}

	@Test
	public void readBlogCommentAndReply() {
		CarListsBoardActivity board = board("News");
		// The log-in form is reached through the personal diary item.
		board.findViewById(R.id.list_personal_diary).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CarListsBoardActivity diary = logIn(board, EMAIL, PASSWORD);

		diary.findViewById(R.id.list_car_blog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView blogs = diary.findViewById(R.id.latest_news_grid);
		// The first load shows 20 blogs; scrolling to the end loads the rest, 22 in all.
		waitUntil(() -> blogs.getCount() == 20);
		scrollToEnd(blogs);
		waitUntil(() -> blogs.getCount() == 22);
		BlogDetailActivity blog = openBlog(diary, 0);
		assertEquals("Five checks before a long drive", text(blog, R.id.news_item_heading));
		assertEquals("Kiran Desai", text(blog, R.id.news_item_postedby));
		// Only the end of the loaded data is compared, where the blog's heading and body close it.
		assertTrue(shadowOf((WebView) blog.findViewById(R.id.news_item_description)).getLastLoadDataWithBaseURL().data
				.endsWith("<h3>Five checks before a long drive</h3><p>Notes from our readers and our garage on five checks before a long drive.</p>"));
		waitForPicture(blog.findViewById(R.id.news_item_image));
		// Kept so that later counts are checked relative to it.
		int count = commentCount(blog);

		GridView comments = showComments(blog);
		waitUntil(() -> comments.getCount() == 2);
		assertEquals("Please add coolant level too.", text(comments.getChildAt(0), R.id.comment_item_description));
		assertEquals("Useful list, I always forget the spare tyre.", text(comments.getChildAt(1), R.id.comment_item_description));

		blog.findViewById(R.id.writeComment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bina", text(blog, R.id.txt_username));
		assertEquals(EMAIL, text(blog, R.id.txt_email));
		blog.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
		post(blog, "Tyre pressure first.");
		assertEquals(count + 1, commentCount(blog));
		post(blog, "And the spare wheel.");
		assertEquals(count + 2, commentCount(blog));

		GridView updated = showComments(blog);
		// Newest comments come first: the second post is at index 0, and the oldest comment shown
		// earlier is now at index 3.
		waitUntil(() -> updated.getCount() == 4);
		assertEquals("And the spare wheel.", text(updated.getChildAt(0), R.id.comment_item_description));
		assertEquals("Bina", text(updated.getChildAt(0), R.id.news_item_postedby));
		assertEquals("Tyre pressure first.", text(updated.getChildAt(1), R.id.comment_item_description));

		// Opens the thread of that oldest comment, which has one reply.
		updated.performItemClick(updated.getChildAt(3), 3, 3);
		CommentDetailActivity thread = next(blog, CommentDetailActivity.class);
		assertEquals("Useful list, I always forget the spare tyre.", shadowOf((WebView) thread.findViewById(R.id.commentDescription)).getLastLoadDataWithBaseURL().data);
		GridView replies = thread.findViewById(R.id.replyGrid);
		waitUntil(() -> replies.getCount() == 1);
		assertEquals("Same here, checked it today.", text(replies.getChildAt(0), R.id.comment_item_description));
		thread.findViewById(R.id.replyComment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		post(thread, "Mine was flat too.");
		// Replies are appended after the existing ones. The wait counts laid-out children, which
		// is what getChildAt reads.
		waitUntil(() -> replies.getChildCount() == 2);
		assertEquals("Mine was flat too.", text(replies.getChildAt(1), R.id.comment_item_description));
		assertEquals("Bina", text(replies.getChildAt(1), R.id.news_item_postedby));
	}

	/** A second page of comments is added below the first, where the reader has scrolled to. */
	@Test
	public void nextPageOfCommentsKeepsTheScrollPosition() throws Exception {
		CarListsBoardActivity board = board("bloghere");
		GridView blogs = board.findViewById(R.id.latest_news_grid);
		waitUntil(() -> blogs.getCount() > 3);
		String blogId = ((CarBlogs) blogs.getItemAtPosition(3)).getCarBlogId();
		// Posts 21 comments, one more than the 20 that the first page is waited for, so the last
		// arrives only with the next page.
		for (int i = 1; i <= 21; i++)
			post("AddCommentForBlog", "UserId", userId, "BlogId", blogId, "ParentId", "", "Comment", "Note " + i);
		GridView comments = showComments(openBlog(board, 3));
		waitUntil(() -> comments.getCount() >= 20);
		scrollToEnd(comments);
		// Read after scrolling but before the second page arrives, so the comparison shows that
		// adding the page did not move the list.
		int first = comments.getFirstVisiblePosition();
		waitUntil(() -> comments.getCount() == 21);
		// Lets any relayout caused by the new page finish before comparing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first > 0);
		assertEquals(first, comments.getFirstVisiblePosition());
	}

	@Test
	public void loggedOutReaderSeesNoCommentsAndCannotPost() {
		CarListsBoardActivity board = board("bloghere");
		BlogDetailActivity blog = openBlog(board, 2);
		assertEquals("Petrol or diesel for city use", text(blog, R.id.news_item_heading));
		assertEquals(0, commentCount(blog));
		showComments(blog);
		waitUntil(() -> text(blog.findViewById(R.id.fragment_place), R.id.no_item).equals("No comment on this article"));

		blog.findViewById(R.id.writeComment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(blog, R.id.feedback_text, "Diesel for long trips.");
		blog.findViewById(R.id.btn_submit).performClick();
		// A guest gets an alert dialog rather than a toast, and the count stays 0.
		assertEquals("Please login to post comment ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, commentCount(blog));
	}

	/** Dragging a panel open before choosing its tab gives the form of this blog, or of this comment. */
	@Test
	public void panelsOpenedByDragPostToTheirBlogAndComment() {
		CarListsBoardActivity board = board("bloghere");
		// Stores a session directly instead of going through the log-in screens.
		GlobalUtils.setUSER_ID(board, userId);
		GlobalUtils.setEmail(board, EMAIL);
		GlobalUtils.setUserName(board, "Bina");
		GlobalUtils.setLoginType(board, "general");
		BlogDetailActivity blog = openBlog(board, 1);
		assertEquals("How to read a service bill", text(blog, R.id.news_item_heading));
		int count = commentCount(blog);
		((SlidingUpPanelLayout) blog.findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		shadowOf(Looper.getMainLooper()).idle();
		post(blog, "Ask for the old parts back.");
		assertEquals(count + 1, commentCount(blog));
		GridView comments = showComments(blog);
		waitUntil(() -> comments.getCount() > 1);
		assertEquals("Ask for the old parts back.", text(comments.getChildAt(0), R.id.comment_item_description));

		// Index 0 holds the new comment; index 1 is an older one whose thread has no replies.
		comments.performItemClick(comments.getChildAt(1), 1, 1);
		CommentDetailActivity thread = next(blog, CommentDetailActivity.class);
		GridView replies = thread.findViewById(R.id.replyGrid);
		// Waiting for the progress container to hide means a count of 0 reflects a finished load.
		waitUntil(() -> thread.findViewById(R.id.pb_container).getVisibility() == View.GONE);
		assertEquals(0, replies.getCount());
		((SlidingUpPanelLayout) thread.findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		shadowOf(Looper.getMainLooper()).idle();
		post(thread, "It helped me too.");
		waitUntil(() -> replies.getChildCount() == 1);
		assertEquals("It helped me too.", text(replies.getChildAt(0), R.id.comment_item_description));
	}

	private BlogDetailActivity openBlog(CarListsBoardActivity board, int position) {
		GridView blogs = board.findViewById(R.id.latest_news_grid);
		waitUntil(() -> blogs.getCount() > position);
		blogs.performItemClick(itemView(blogs, position), position, position);
		BlogDetailActivity blog = next(board, BlogDetailActivity.class);
		// The detail fills in asynchronously, and a loaded description marks it ready.
		waitUntil(() -> shadowOf((WebView) blog.findViewById(R.id.news_item_description)).getLastLoadDataWithBaseURL() != null);
		return blog;
	}

	private static int commentCount(BlogDetailActivity blog) {
		String text = text(blog, R.id.commentsText);
		// "Comments(12)" gives substring(9, 11), that is "12".
		return Integer.parseInt(text.substring("Comments(".length(), text.length() - 1));
	}

	private static GridView showComments(BlogDetailActivity blog) {
		blog.findViewById(R.id.readComment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Looked up inside fragment_place, because the same grid id is also used for the blog
		// list.
		return blog.findViewById(R.id.fragment_place).findViewById(R.id.latest_news_grid);
	}

	/** Types the text in the open comment or reply form and sends it. */
	private static void post(android.app.Activity screen, String comment) {
		View form = screen.findViewById(R.id.fragment_place);
		type(form, R.id.feedback_text, comment);
		// Cleared so the wait below sees only the toast from this submit.
		ShadowToast.reset();
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Comment added successfully", ShadowToast.getTextOfLatestToast());
		// A successful post empties the text field.
		assertEquals("", text(form, R.id.feedback_text));
	}
}
