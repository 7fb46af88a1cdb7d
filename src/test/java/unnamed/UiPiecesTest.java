/*
 * Robolectric tests for the toolbar action bar, menu presenters and adapters, dialog and dropdown
 * menus, popup touch handling, emoji and key-listener text helpers, log and locale helpers,
 * UI-display listeners and a pre-draw gate. Fixtures build a MenuActivity, can attach a 400x100
 * Toolbar to its window content, and register a MenuState presenter on a MenuBuilder so adapters
 * and dialog helpers can read rows from it. Most assertions run only after idle() advances the
 * main looper, because menu rebuilds, layout and popup shows are posted rather than run at once.
 * Each test builds its own objects, so no state is shared between tests.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pichillilorenzo.flutter_inappwebview_android.in_app_browser.InAppBrowserActivity;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UiPiecesTest {
    /**
     * Activity whose options menu holds one item, id 1 titled "Save" with alphabetic shortcut 's'.
     * It records how often the menu was built and which item was last selected, so tests can see
     * whether an invalidation rebuilt the menu and where a shortcut was delivered.
     */
    public static class MenuActivity extends Activity {
        int created;
        MenuItem selected;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Counts each rebuild; the invalidation test compares this against the value read
            // before invalidating.
            created++;
            menu.add(0, 1, 0, "Save").setAlphabeticShortcut('s');
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Keeps the item so the shortcut test can check by identity that the toolbar's own
            // item reached the activity.
            selected = item;
            return true;
        }
    }

    /** Records the allMenusAreClosing of each onCloseMenu. */
    static final class Closes implements MenuPresenterCallback {
        /**
         * One entry per onCloseMenu call, in call order, so a list of one element also proves the
         * close was reported exactly once.
         */
        final List<Boolean> all = new ArrayList<>();

        @Override public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) { all.add(allMenusAreClosing); }
        /**
         * Returns false for every submenu, so this callback never takes one over.
         */
        @Override public boolean onOpenSubMenu(MenuBuilder subMenu) { return false; }
    }

    /**
     * Runs every main-looper task due within the next 100 ms, including delayed posts shorter than
     * that.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    /**
     * Builds an event with down time 0, the current uptime as event time, and repeat count 0.
     */
    static KeyEvent key(int action, int code) { return new KeyEvent(0, SystemClock.uptimeMillis(), action, code, 0); }

    static MenuActivity activity() {
        // setup() drives the activity through create, start and resume before the content view is
        // set.
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Sets an empty FrameLayout as the content view; toolbarIn later adds its Toolbar to the
        // window's content container next to it.
        a.setContentView(new FrameLayout(a));
        return a;
    }

    static Toolbar toolbarIn(Activity a) {
        Toolbar t = new Toolbar(a);
        ((FrameLayout) a.findViewById(android.R.id.content)).addView(t, 400, 100);
        // Lets the layout and any work posted by attaching the toolbar run before the caller uses
        // it.
        idle();
        return t;
    }

    /**
     * Registers a fresh MenuState as a presenter of the menu with the given callback, which may be
     * null; adapters and dialog helpers read the menu's rows through the returned state.
     */
    static MenuState rows(MenuBuilder menu, MenuPresenterCallback callback) {
        MenuState state = new MenuState();
        state.callback = callback;
        menu.addPresenter(state);
        return state;
    }

    /**
     * The title appears on the toolbar only while display options contain the value 8. The window
     * title is shown until setTitle is called, and later window titles do not replace an explicit
     * one. The constructor's title replaces a title the toolbar already has.
     */
    @Test
    public void toolbarTitleFollowsBit8AndExplicitTitleWins() {
        MenuActivity a = activity();
        Toolbar plain = new Toolbar(a);
        ToolbarActionBar bar = new ToolbarActionBar(plain, "Ctor", new WindowCallbackWrapper(a));
        // An untitled toolbar stays untitled after construction even though a title was passed in.
        assertNull(plain.getTitle());
        bar.setWindowTitle("Window");
        // The window title is remembered but not shown while the title display option is off.
        assertNull(plain.getTitle());
        bar.setDisplayShowTitleEnabled(true);
        // Turning the title on leaves exactly the value 8 in the display options and shows the
        // remembered window title.
        assertEquals(8, bar.getDisplayOptions());
        assertEquals("Window", plain.getTitle());
        bar.setTitle("Explicit");
        bar.setWindowTitle("Later");
        assertEquals("Explicit", plain.getTitle());
        bar.setDisplayShowTitleEnabled(false);
        // Turning the option off clears the toolbar title entirely rather than hiding it.
        assertNull(plain.getTitle());

        // The constructor's title replaces an existing toolbar title.
        Toolbar titled = new Toolbar(a);
        titled.setTitle("Old");
        new ToolbarActionBar(titled, "Ctor", new WindowCallbackWrapper(a));
        assertEquals("Ctor", titled.getTitle());
    }

    /**
     * show and hide toggle isShowing. The menu key opens the overflow only on key up, and
     * closeOptionsMenu returns true only when it actually closed something.
     */
    @Test
    public void toolbarShowHideAndMenuKeyOpensOverflowOnKeyUp() {
        MenuActivity a = activity();
        Toolbar t = toolbarIn(a);
        ToolbarActionBar bar = new ToolbarActionBar(t, "T", new WindowCallbackWrapper(a));
        bar.hide();
        assertFalse(bar.isShowing());
        bar.show();
        assertTrue(bar.isShowing());
        // With no menu items, nothing is open, so there is nothing to close.
        assertFalse(bar.closeOptionsMenu());
        bar.ensureMenu().add("Item");
        idle();
        assertTrue(bar.onMenuKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // The key down is consumed, but the overflow popup either does not exist yet or is not
        // showing.
        assertFalse(t.menuView.presenter.overflow != null && t.menuView.presenter.overflow.isShowing());
        assertTrue(bar.onMenuKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertTrue(t.menuView.presenter.overflow.isShowing());
        assertTrue(bar.closeOptionsMenu());
        assertFalse(t.menuView.presenter.overflow.isShowing());
        // A second close finds nothing open.
        assertFalse(bar.closeOptionsMenu());
    }

    /**
     * Pressing S matches the item's alphabetic shortcut, and the selection reaches the activity's
     * onOptionsItemSelected through the WindowCallbackWrapper. The presenter callback read before
     * dispatch must be the same instance afterwards on both the toolbar and its menu view, so
     * dispatch does not replace the callback. X matches no shortcut and is not handled.
     */
    @Test
    public void keyboardShortcutReachesWindowCallbackAndCallbacksInstallOnce() {
        MenuActivity a = activity();
        Toolbar t = toolbarIn(a);
        ToolbarActionBar bar = new ToolbarActionBar(t, "T", new WindowCallbackWrapper(a));
        MenuItem save = bar.ensureMenu().add(0, 1, 0, "Save").setAlphabeticShortcut('s');
        MenuPresenterCallback q = t.menuPresenterCallback;
        assertTrue(bar.onKeyShortcut(KeyEvent.KEYCODE_S, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S)));
        assertSame(save, a.selected);
        assertSame(q, t.menuPresenterCallback);
        assertSame(q, t.menuView.menuPresenterCallback);
        assertFalse(bar.onKeyShortcut(KeyEvent.KEYCODE_X, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)));
    }

    /**
     * Two invalidations before the looper runs collapse into one rebuild, and the rebuilt menu
     * holds only the activity's item, so the old contents are replaced. An invalidation followed
     * by onDestroy never runs, which leaves the count unchanged.
     */
    @Test
    public void invalidateOptionsMenuPostsOneUpdateAndOnDestroyCancelsIt() {
        MenuActivity a = activity();
        Toolbar t = toolbarIn(a);
        ToolbarActionBar bar = new ToolbarActionBar(t, "T", new WindowCallbackWrapper(a));
        int before = a.created;
        bar.invalidateOptionsMenu();
        bar.invalidateOptionsMenu();
        idle();
        assertEquals(before + 1, a.created);
        assertEquals("Save", t.getMenu().getItem(0).getTitle());
        assertEquals(1, t.getMenu().size());
        bar.invalidateOptionsMenu();
        bar.onDestroy();
        idle();
        assertEquals(before + 1, a.created);
    }

    /**
     * collapseActionView reports false while nothing is expanded. Expanding an item records it in
     * the toolbar's expandedMenuHolder, and collapsing clears it again. Dispatching false runs
     * with or without a listener, while dispatching true to a registered listener throws
     * UnsupportedOperationException.
     */
    @Test
    public void collapseActionViewAndMenuVisibilityListeners() {
        MenuActivity a = activity();
        Toolbar t = toolbarIn(a);
        ToolbarActionBar bar = new ToolbarActionBar(t, "T", new WindowCallbackWrapper(a));
        MenuItem item = bar.ensureMenu().add("Search").setActionView(new View(a));
        assertFalse(bar.collapseActionView());
        assertTrue(item.expandActionView());
        assertSame(item, t.expandedMenuHolder.expandedItem);
        assertTrue(bar.collapseActionView());
        assertFalse(item.isActionViewExpanded());
        assertNull(t.expandedMenuHolder.expandedItem);

        bar.dispatchMenuVisibilityChanged(false);
        bar.menuListeners.add(new Object());
        bar.dispatchMenuVisibilityChanged(false);
        assertThrows(UnsupportedOperationException.class, () -> bar.dispatchMenuVisibilityChanged(true));
    }

    /**
     * The adapter leaves out the menu's expandedItem and shifts later rows up, so with B expanded
     * position 1 is C. Each row is inflated as a ListMenuItemView showing the item title. An
     * expandedItem that does not belong to this menu hides nothing, and the count goes back to 3
     * after notifyDataSetChanged.
     */
    @Test
    public void menuItemAdapterHidesExpandedItemAndInflatesRows() {
        MenuActivity a = activity();
        MenuBuilder menu = new MenuBuilder(a);
        MenuItem first = menu.add("A");
        MenuItem second = menu.add("B");
        MenuItem third = menu.add("C");
        MenuState state = rows(menu, null);
        // Sets the field directly, so B is marked as expanded without an action view being
        // expanded.
        menu.expandedItem = (MenuItemImpl) second;
        MenuItemAdapter adapter = new MenuItemAdapter(state);
        assertEquals(2, adapter.getCount());
        assertSame(first, adapter.getItem(0));
        assertSame(third, adapter.getItem(1));
        View row = adapter.getView(1, null, new FrameLayout(a));
        assertTrue(row instanceof ListMenuItemView);
        assertEquals("C", ((TextView) row).getText().toString());

        menu.expandedItem = new MenuItemImpl(menu, 0, 0, 0, "elsewhere");
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());
        assertSame(second, adapter.getItem(1));
    }

    /**
     * measureContentWidth returns the widest measured row, limited to the given maximum. If the
     * widest row measures W, a limit of 10000 gives W and a limit of W-1 gives W-1. An adapter
     * with no rows gives 0.
     */
    @Test
    public void measureContentWidthTakesWidestRowUpToCap() {
        MenuActivity a = activity();
        MenuBuilder menu = new MenuBuilder(a);
        menu.add("x");
        menu.add("a much longer title");
        menu.add("mid title");
        MenuItemAdapter adapter = new MenuItemAdapter(rows(menu, null));
        int widest = 0;
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, new FrameLayout(a));
            // A measure spec of 0 is UNSPECIFIED, so each row reports its natural width, which is
            // the value the method is expected to find.
            row.measure(0, 0);
            widest = Math.max(widest, row.getMeasuredWidth());
        }
        assertEquals(widest, ListMenuPresenter.measureContentWidth(adapter, a, 10000));
        assertEquals(widest - 1, ListMenuPresenter.measureContentWidth(adapter, a, widest - 1));
        assertEquals(0, ListMenuPresenter.measureContentWidth(new MenuItemAdapter(rows(new MenuBuilder(a), null)), a, 500));
    }

    /**
     * Presenter base plus the CascadingMenu marker, so the same click test can run against the
     * cascading case.
     */
    static final class Cascading extends MenuPresenterBase implements CascadingMenu {}

    /**
     * For each presenter kind, clicking row 0 runs the item's click listener once, closes the
     * popup, and reports onCloseMenu once. allMenusAreClosing is true for the plain dropdown and
     * false for the cascading presenter.
     */
    @Test
    public void dropdownRowClickPerformsItemWithCascadingFlag() {
        MenuActivity a = activity();
        Toolbar anchor = toolbarIn(a);
        for (MenuPresenterBase presenter : new MenuPresenterBase[] {new DropdownMenuPresenter(), new Cascading()}) {
            MenuBuilder menu = new MenuBuilder(a);
            List<MenuItem> clicked = new ArrayList<>();
            menu.add("One").setOnMenuItemClickListener(i -> clicked.add(i));
            Closes closes = new Closes();
            rows(menu, closes);
            presenter.setAnchorView(anchor);
            presenter.setMenu(menu);
            presenter.show();
            idle();
            assertTrue(presenter.isShowing());
            // Clicks position 0 with a null view and id 0, which is enough for the list to run its
            // item-click path.
            presenter.popup.getListView().performItemClick(null, 0, 0);
            assertEquals(1, clicked.size());
            assertEquals(List.of(!(presenter instanceof CascadingMenu)), closes.all);
            assertFalse(presenter.isShowing());
        }
    }

    /**
     * The helper serves as its own presenter callback unless another callback is given. It is
     * registered as the dialog's key and dismiss listener, and the dialog is shown and the looper
     * idled before the helper is returned.
     */
    static DialogMenuHelper dialogHelper(Activity a, MenuBuilder menu, MenuPresenterCallback callback) {
        DialogMenuHelper helper = new DialogMenuHelper();
        helper.menu = menu;
        helper.presenter = rows(menu, callback != null ? callback : helper);
        helper.dialog = new CompatAlertDialog(a);
        helper.dialog.setOnKeyListener(helper);
        helper.dialog.setOnDismissListener(helper);
        helper.dialog.show();
        idle();
        return helper;
    }

    /**
     * Clicking dialog position 1 runs only the second item's listener and then dismisses the
     * dialog.
     */
    @Test
    public void dialogMenuClickRunsItemAndMenuCloseDismissesDialog() {
        MenuActivity a = activity();
        MenuBuilder menu = new MenuBuilder(a);
        List<MenuItem> clicked = new ArrayList<>();
        menu.add("One");
        MenuItem two = menu.add("Two").setOnMenuItemClickListener(i -> clicked.add(i));
        DialogMenuHelper helper = dialogHelper(a, menu, null);
        helper.onClick(helper.dialog, 1);
        assertEquals(List.of(two), clicked);
        assertFalse(helper.dialog.isShowing());
    }

    /**
     * The Closes callback sits on a second presenter of the same menu and hears the close. A back
     * key up with no matching down is not handled and leaves the dialog open. A menu key down is
     * handled but changes nothing, and the matching up closes the whole menu and dismisses the
     * dialog.
     */
    @Test
    public void dialogMenuTrackedKeyPairClosesMenuAndDialog() {
        MenuActivity a = activity();
        MenuBuilder menu = new MenuBuilder(a);
        Closes closes = new Closes();
        rows(menu, closes);
        DialogMenuHelper helper = dialogHelper(a, menu, null);
        DialogInterface d = helper.dialog;
        assertFalse(helper.onKey(d, KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(helper.dialog.isShowing());
        assertTrue(helper.onKey(d, KeyEvent.KEYCODE_MENU, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(helper.dialog.isShowing());
        assertTrue(helper.onKey(d, KeyEvent.KEYCODE_MENU, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertFalse(helper.dialog.isShowing());
        assertEquals(List.of(true), closes.all);
    }

    /**
     * Dismissing the dialog from outside the helper still closes the menu once, with
     * allMenusAreClosing true.
     */
    @Test
    public void dialogDismissClosesMenu() {
        MenuActivity a = activity();
        MenuBuilder menu = new MenuBuilder(a);
        Closes closes = new Closes();
        DialogMenuHelper helper = dialogHelper(a, menu, closes);
        helper.dialog.dismiss();
        idle();
        assertEquals(List.of(true), closes.all);
    }

    /**
     * Shows a 20-row dropdown anchored to a fresh toolbar that lists at most maxVisible rows, and
     * idles so it is laid out.
     */
    static DropdownPopup dropdown(Activity a, int maxVisible) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) items.add("row " + i);
        DropdownPopup p = new DropdownPopup(toolbarIn(a), new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, items), maxVisible);
        p.show();
        idle();
        return p;
    }

    /**
     * A down event at x = -1 falls outside the list, returns false and schedules nothing. A down
     * inside schedules the show task, which is still pending after 249 ms, so its delay is longer
     * than that. An up event cancels it.
     */
    @Test
    public void popupTouchSchedulesShowTaskAndReleaseCancelsIt() {
        DropdownPopup p = dropdown(activity(), 3);
        PopupTouchListener touch = new PopupTouchListener(p);
        assertFalse(touch.onTouch(p.dropDownList, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, 5, 0)));
        assertFalse(p.handler.hasCallbacks(p.showTask));
        touch.onTouch(p.dropDownList, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(p.handler.hasCallbacks(p.showTask));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(249));
        assertTrue(p.handler.hasCallbacks(p.showTask));
        touch.onTouch(p.dropDownList, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(p.handler.hasCallbacks(p.showTask));
    }

    /**
     * Kind 0 hides the list selection and requests a layout, after which at most three rows are
     * attached for a limit of 3. Kind 1 sets the input-method mode to 2 on the normal popup and to
     * 0 on the one-row popup resized to 500 pixels tall.
     */
    @Test
    public void popupShowTaskKinds() {
        DropdownPopup p = dropdown(activity(), 3);
        new PopupShowTask(p, 0).run();
        assertTrue(p.dropDownList.listSelectionHidden);
        assertTrue(p.dropDownList.isLayoutRequested());
        idle();
        assertTrue(p.dropDownList.getChildCount() <= 3);
        new PopupShowTask(p, 1).run();
        assertEquals(2, p.popup.getInputMethodMode());

        DropdownPopup full = dropdown(activity(), 1);
        full.popup.setHeight(500);
        full.popup.update(full.anchor, 400, 500);
        idle();
        new PopupShowTask(full, 1).run();
        assertEquals(0, full.popup.getInputMethodMode());
    }

    /**
     * Enabling twice appends the helper's filter only once, after the existing filters, and wraps
     * the transformation, whose original is null because none was set. Disabling removes the
     * helper's filter and any EmojiInputFilter, keeps all other filters, and removes the wrapper.
     */
    @Test
    public void emojiHelperWrapsOnceAndRemovesEveryEmojiFilter() {
        TextView tv = new TextView(activity());
        InputFilter caps = new InputFilter.AllCaps();
        tv.setFilters(new InputFilter[] {caps});
        TextViewEmojiHelper helper = new TextViewEmojiHelper(tv);
        helper.setEnabled(true);
        helper.setEnabled(true);
        assertArrayEquals(new InputFilter[] {caps, helper.filterHelper}, tv.getFilters());
        assertNull(((EmojiTransformationWrapper) tv.getTransformationMethod()).original);

        tv.setFilters(new InputFilter[] {new EmojiInputFilter(tv), caps, helper.filterHelper});
        helper.setEnabled(false);
        assertArrayEquals(new InputFilter[] {caps}, tv.getFilters());
        assertNull(tv.getTransformationMethod());

        // Sets the field directly so setAllCaps is tested without going through setEnabled.
        helper.enabled = true;
        helper.setAllCaps(false);
        assertNull(tv.getTransformationMethod());
        helper.setAllCaps(true);
        assertTrue(tv.getTransformationMethod() instanceof EmojiTransformationWrapper);
        tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        helper.setAllCaps(true);
        // An existing password transformation is left in place instead of being wrapped.
        assertSame(PasswordTransformationMethod.getInstance(), tv.getTransformationMethod());
    }

    /**
     * Backspace with the cursor at 4, just after the image span on 2..4, and forward delete with
     * the cursor at 2, just before it, both remove the whole span text, leaving "abcd". The key is
     * reported as handled and the delegate is not called. In plain text the key goes to the
     * delegate, whose false result is passed back.
     */
    @Test
    public void delegatingKeyListenerOffersDeletesToSpanDeletionFirst() {
        int[] delegated = {0};
        KeyListener delegate = new TextKeyListener(TextKeyListener.Capitalize.NONE, false) {
            // The delegate only counts calls and declines every key, so any change to the text
            // comes from the span deletion.
            @Override public boolean onKeyDown(View v, Editable t, int k, KeyEvent e) { delegated[0]++; return false; }
        };
        DelegatingKeyListener listener = new DelegatingKeyListener(delegate);
        for (int code : new int[] {KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL}) {
            SpannableStringBuilder text = new SpannableStringBuilder("ab:)cd");
            text.setSpan(new ImageSpan(new ColorDrawable()), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Selection.setSelection(text, code == KeyEvent.KEYCODE_DEL ? 4 : 2);
            assertTrue(listener.onKeyDown(null, text, code, key(KeyEvent.ACTION_DOWN, code)));
            assertEquals("abcd", text.toString());
            assertEquals(0, delegated[0]);
        }
        SpannableStringBuilder plain = new SpannableStringBuilder("abc");
        Selection.setSelection(plain, 2);
        assertFalse(listener.onKeyDown(null, plain, KeyEvent.KEYCODE_DEL, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals(1, delegated[0]);
    }

    /**
     * superDispatchKeyEvent passes the key to the dialog's OnKeyListener. The lambda returns the
     * result of List.add, which is true, so the call reports the key as handled.
     */
    @Test
    public void keyEventForwarderReachesDialogDispatch() {
        CompatAlertDialog dialog = new CompatAlertDialog(activity());
        List<Integer> keys = new ArrayList<>();
        dialog.setOnKeyListener((d, code, event) -> keys.add(code));
        assertTrue(new KeyEventForwarder(dialog).superDispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(List.of(KeyEvent.KEYCODE_A), keys);
    }

    /**
     * Each complete line is logged under the FragmentManager tag. The empty line between "ab" and
     * "cd" adds no entry, and the unterminated "cd" is held until flush.
     */
    @Test
    public void logWriterLogsWholeLines() throws IOException {
        LogWriter writer = new LogWriter();
        writer.write("ab\n\ncd");
        assertEquals(1, ShadowLog.getLogsForTag("FragmentManager").size());
        assertEquals("ab", ShadowLog.getLogsForTag("FragmentManager").get(0).msg);
        writer.flush();
        assertEquals("cd", ShadowLog.getLogsForTag("FragmentManager").get(1).msg);
    }

    /**
     * Locales written to the record file read back unchanged. Writing an empty string deletes the
     * file, and reading afterwards gives an empty string.
     */
    @Test
    public void appLocalesRoundTripAndEmptyDeletes() {
        Activity a = activity();
        String file = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
        SystemCompat.persistAppLocales(a, "en-US,fr");
        assertEquals("en-US,fr", SystemCompat.readAppLocales(a));
        SystemCompat.persistAppLocales(a, "");
        assertFalse(a.getFileStreamPath(file).exists());
        assertEquals("", SystemCompat.readAppLocales(a));
    }

    /**
     * Locales are stored before the activity exists, so creation must load them into the delegate.
     * Creation must also wrap the window callback around the activity and use up the restored
     * "androidx:appcompat" entry, so a later consume returns null.
     */
    @Test
    public void contextListenerInstallsDelegateAndRestoresState() {
        SystemCompat.persistAppLocales(activity(), "de");
        Bundle registry = new Bundle();
        registry.putBundle("androidx:appcompat", new Bundle());
        Bundle saved = new Bundle();
        saved.putBundle("savedStateRegistry", registry);
        InAppBrowserActivity a = Robolectric.buildActivity(InAppBrowserActivity.class).create(saved).get();
        assertSame(a, ((WindowCallbackWrapper) a.getWindow().getCallback()).wrapped);
        assertEquals("de", a.getDelegate().appLocales);
        assertNull(a.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }

    /**
     * Kind 0 sets and clears the ActivityUiDelegate flags. Kind 2 drives the notifier, which
     * passes the change on to the kind-1 listener it holds for the renderer. Kind 3 leaves the
     * view transparent on deactivate, makes it opaque on activate, and then removes itself from
     * the notifier's listeners.
     */
    @Test
    public void switchingListenerKinds() {
        Activity a = activity();
        ActivityUiDelegate ui = new ActivityUiDelegate(a);
        new SwitchingListener(0, ui).activate();
        assertTrue(ui.uiDisplayed && ui.firstFrameRendered);
        new SwitchingListener(0, ui).deactivate();
        assertFalse(ui.uiDisplayed);

        UiDisplayNotifier notifier = new UiDisplayNotifier();
        FlutterRenderer renderer = new FlutterRenderer(notifier);
        notifier.listeners.add(new SwitchingListener(1, renderer));
        new SwitchingListener(2, notifier).activate();
        assertTrue(notifier.uiDisplayed && renderer.isDisplayingFlutterUi);
        new SwitchingListener(2, notifier).deactivate();
        assertFalse(notifier.uiDisplayed || renderer.isDisplayingFlutterUi);

        View view = new View(a);
        view.setAlpha(0f);
        SwitchingListener fade = new SwitchingListener(3, new FadingSurface(view, renderer));
        notifier.listeners.add(fade);
        fade.deactivate();
        assertEquals(0f, view.getAlpha(), 0f);
        fade.activate();
        assertEquals(1f, view.getAlpha(), 0f);
        assertFalse(notifier.listeners.contains(fade));
    }

    /**
     * dispatchOnPreDraw returns true when a listener cancels the draw. While the state is not
     * ready, the listener cancels drawing and stays pending. Once ready, drawing goes ahead and
     * pending is cleared, and after that the listener no longer holds drawing back even if ready
     * is cleared again.
     */
    @Test
    public void preDrawListenerHoldsDrawingUntilReady() {
        PreDrawView view = new PreDrawView(activity());
        PreDrawState state = new PreDrawState();
        ViewPreDrawListener listener = new ViewPreDrawListener(state, view);
        state.pending = listener;
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        assertTrue(view.getViewTreeObserver().dispatchOnPreDraw());
        assertSame(listener, state.pending);
        state.ready = true;
        assertFalse(view.getViewTreeObserver().dispatchOnPreDraw());
        assertNull(state.pending);
        state.ready = false;
        assertFalse(view.getViewTreeObserver().dispatchOnPreDraw());
    }
}
