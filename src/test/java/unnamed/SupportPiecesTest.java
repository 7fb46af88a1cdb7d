/*
 * Tests a range of support helpers under Robolectric. Font-family XML resources are parsed into
 * provider or file entries, and an XML subtree is skipped. Font results are forwarded to a helper
 * or to listeners queued in RequestCache. Further tests cover lifecycle-bound observer
 * registration, saved-state attachment and bundle restore, folding-feature validation, insets
 * builders, the orientation factory and default colour viewing conditions. The WebView tests check
 * feature support against a swappable static WebViewFactoryHolder, which the test restores in a
 * finally block, and against the installed WebView package; a final test checks the path rules of
 * PathHandlerEntry.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Xml;
import android.view.WindowInsets;

import androidx.lifecycle.Lifecycle;

import com.jumpervpn.mobile.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {
    /**
     * Resources of the Robolectric application, used to open the XML resources each font test
     * parses.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private static ProviderRequest request(ProviderFontEntry entry, int i) {
        // Requests are held in a raw list, so each element is cast to ProviderRequest here.
        return (ProviderRequest) entry.requests.get(i);
    }

    // --- Fonts ---

    @Test
    public void providerFamilyTakesFallbackChildrenOverQuery() throws Exception {
        // The fallback resource yields a ProviderFontEntry, so the cast holds; parseFontFamily
        // needs the resources to resolve array references.
        ProviderFontEntry entry = (ProviderFontEntry) SystemCompat.parseFontFamily(
                res.getXml(R.xml.font_provider_fallback), res);
        // The fallback nested in <other> is skipped with its parent; the query attribute is unused.
        assertEquals(2, entry.requests.size());
        ProviderRequest first = request(entry, 0);
        assertEquals("first", first.query);
        assertEquals("fonts.example.provider", first.authority);
        assertEquals("fonts.example", first.providerPackage);
        // Only the first fallback carries a primary extra, and only the second carries a secondary
        // extra.
        assertEquals("serif", first.primaryExtra);
        assertNull(first.secondaryExtra);
        assertEquals("second", request(entry, 1).query);
        assertEquals("'wght' 500", request(entry, 1).secondaryExtra);
        assertEquals(1, entry.strategy);
        assertEquals(700, entry.timeout);
        // Certificates: an array of string arrays gives one decoded list per set.
        List certs = first.certificates;
        assertEquals(2, certs.size());
        // Each string of a set is decoded into its own byte array, in resource order.
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) ((List) certs.get(0)).get(0));
        assertArrayEquals(new byte[] {4, 5}, (byte[]) ((List) certs.get(0)).get(1));
        assertArrayEquals(new byte[] {-1}, (byte[]) ((List) certs.get(1)).get(0));
    }

    @Test
    public void providerFamilyWithoutFallbacksUsesBothQueries() throws Exception {
        ProviderFontEntry entry = (ProviderFontEntry) SystemCompat.parseFontFamily(
                res.getXml(R.xml.font_provider_query), res);
        // With no fallback children, the query and the backup query each yield one request.
        assertEquals(2, entry.requests.size());
        assertEquals("main", request(entry, 0).query);
        assertEquals("backup", request(entry, 1).query);
        assertNull(request(entry, 1).primaryExtra);
        assertEquals(0, entry.strategy);
        assertEquals(500, entry.timeout);
        assertEquals("sans-serif", entry.familyName);
        // A single string array gives one list.
        List certs = request(entry, 0).certificates;
        assertEquals(1, certs.size());
        assertArrayEquals(new byte[] {-1}, (byte[]) ((List) certs.get(0)).get(0));
        // Resource id 0 gives an empty list rather than an error.
        assertTrue(SystemCompat.readBase64Arrays(res, 0).isEmpty());
    }

    @Test
    public void fileFamilyReadsFontChildrenAndNoneGivesNull() throws Exception {
        // Each font child of a file-based family becomes one FontFileEntry.
        FontFilesEntry entry = (FontFilesEntry) SystemCompat.parseFontFamily(res.getXml(R.xml.font_files), res);
        assertEquals(2, entry.entries.length);
        FontFileEntry first = entry.entries[0];
        // The app's attribute wins over the platform's; the platform's is used when alone.
        assertEquals(300, first.weight);
        assertTrue(first.italic);
        assertEquals(2, first.ttcIndex);
        assertEquals(R.xml.font_empty, first.resourceId);
        FontFileEntry second = entry.entries[1];
        assertEquals(400, second.weight);
        assertFalse(second.italic);
        assertEquals("'wdth' 80", second.variationSettings);
        assertEquals(R.xml.font_files, second.resourceId);
        // The font_empty resource parses to null rather than to an empty entry.
        assertNull(SystemCompat.parseFontFamily(res.getXml(R.xml.font_empty), res));
    }

    @Test
    public void skipSubTreeStopsOnTheMatchingEndTag() throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader("<r><a><b/>x</a><c/></r>"));
        // Two next() calls move from the document start onto the start tag of "a".
        p.next();
        p.next();
        assertEquals("a", p.getName());
        // Nested "b" and the text inside "a" are consumed, and the parser stops on the end tag of
        // "a", not that of "r".
        SystemCompat.skipSubTree(p);
        assertEquals(XmlPullParser.END_TAG, p.getEventType());
        assertEquals("a", p.getName());
        p.next();
        assertEquals("c", p.getName());
    }

    @Test
    public void callbackForwarderDeliversToHelperOrQueuedListeners() {
        KeyEventHelper helper = new KeyEventHelper();
        LoadResult result = new LoadResult(0);
        // Kind 0 stores the result on the helper; a null result is replaced by a LoadResult with
        // code -3.
        new CallbackForwarder(0, helper).accept(result);
        assertSame(result, helper.fontResult);
        new CallbackForwarder(0, helper).accept(null);
        assertEquals(-3, helper.fontResult.code);

        List<Object> got = new ArrayList<>();
        ArrayList<ResultListener> queued = new ArrayList<>();
        queued.add(got::add);
        queued.add(v -> got.add("second"));
        // The pending map is changed under RequestCache.lock.
        synchronized (RequestCache.lock) {
            RequestCache.pending.put("font-key", queued);
        }
        // Kind 1 calls the key's listeners in list order and then removes the key from pending.
        new CallbackForwarder(1, "font-key").accept(result);
        assertEquals(Arrays.asList(result, "second"), got);
        assertFalse(RequestCache.pending.containsKey("font-key"));
        // A second result for the key finds no listeners and is dropped.
        new CallbackForwarder(1, "font-key").accept(result);
        assertEquals(2, got.size());
    }

    // --- Lifecycle and saved state ---

    @Test
    public void bindingAddsAndRemovesItsObserverOnItsStateEvents() {
        int[] runs = {0};
        // The registry calls this action on every change, so runs counts its callbacks.
        ObserverRegistry registry = new ObserverRegistry(() -> runs[0]++);
        ObserverWrapper started = new ObserverWrapper("started");
        ObserverWrapper resumed = new ObserverWrapper("resumed");
        LifecycleImpl lifecycle = new LifecycleImpl(null);
        // Each binding adds its observer when the lifecycle reaches the binding's state and
        // removes it again when the lifecycle drops below that state.
        lifecycle.addObserver(new LifecycleObserverBinding(registry, LifecycleState.STARTED, started));
        lifecycle.addObserver(new LifecycleObserverBinding(registry, LifecycleState.RESUMED, resumed));

        // CREATED is below STARTED, so nothing is added and no callback fires.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        assertEquals(0, runs[0]);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(Arrays.asList(started), registry.observers);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertEquals(Arrays.asList(started, resumed), registry.observers);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(registry.observers.isEmpty());
        // ON_START and ON_RESUME add the two observers, and ON_PAUSE and ON_STOP remove them: four
        // callbacks.
        assertEquals(4, runs[0]);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertTrue(registry.observers.isEmpty());
        assertEquals(7, runs[0]);
    }

    /**
     * Builds a model through an anonymous ModelProvider and tags it with the controller under the
     * key that attachSavedStateViewModel reads.
     */
    private static TaggedModel taggedModel(StateController controller) {
        ModelProvider provider = new ModelProvider() {
            @Override
            public TaggedModel create(Class cls) {
                return new TaggedModel();
            }

            @Override
            public boolean supports(Class cls) {
                // Accepts TaggedModel and any of its subclasses.
                return TaggedModel.class.isAssignableFrom(cls);
            }
        };
        TaggedModel model = provider.create(TaggedModel.class);
        model.tags = new HashMap();
        model.tags.put("androidx.lifecycle.savedstate.vm.tag", controller);
        return model;
    }

    @Test
    public void savedStateAttachesOnceAndDefersUntilStarted() {
        StateController controller = new StateController("k", new StateHandle());
        TaggedModel model = taggedModel(controller);
        StateRegistry registry = new StateRegistry();
        LifecycleImpl lifecycle = new LifecycleImpl(null);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // At CREATED the controller is attached and its handle is registered under "k", but
        // restore scheduling waits for the lifecycle to start.
        SystemCompat.attachSavedStateViewModel(model, registry, lifecycle);
        assertTrue(controller.attached);
        assertSame(controller.handle, registry.handles.get("k"));
        assertFalse(registry.restoreScheduled);
        // ON_START schedules the restore and the deferred observer removes itself.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(registry.restoreScheduled);
        assertTrue(lifecycle.observers.isEmpty());

        // Attached already: nothing happens again.
        StateRegistry other = new StateRegistry();
        // The controller is already attached, so a second registry gets no handle and no restore.
        SystemCompat.attachSavedStateViewModel(model, other, lifecycle);
        assertTrue(other.handles.isEmpty());
        assertFalse(other.restoreScheduled);

        // INITIALIZED (or STARTED and later) schedules at once; no tags does nothing.
        StateController fresh = new StateController("f", new StateHandle());
        // A new LifecycleImpl is still INITIALIZED, so the restore is scheduled at once.
        SystemCompat.attachSavedStateViewModel(taggedModel(fresh), other, new LifecycleImpl(null));
        assertTrue(other.restoreScheduled);
        // A model without the tag causes no change; the call only needs to complete.
        SystemCompat.attachSavedStateViewModel(new TaggedModel(), new StateRegistry(), lifecycle);
    }

    @Test
    public void restoreStateBundleZipsKeysAndValues() {
        // With no saved bundle and no defaults, the handle is empty.
        assertTrue(SystemCompat.restoreStateBundle(null, null).values.isEmpty());
        Bundle defaults = new Bundle();
        defaults.putString("d", "v");
        // Without a saved bundle, the default values are copied into the handle.
        assertEquals("v", SystemCompat.restoreStateBundle(null, defaults).values.get("d"));

        Bundle saved = new Bundle();
        saved.putStringArrayList("keys", new ArrayList<>(Arrays.asList("a", "b", "a")));
        saved.putIntegerArrayList("values", new ArrayList<>(Arrays.asList(1, 2, 3)));
        // Keys and values are paired by index: the repeated "a" keeps its first position but takes
        // the later value 3, giving a=3 and b=2, and the defaults are not added.
        StateHandle handle = SystemCompat.restoreStateBundle(saved, defaults);
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(handle.values.keySet()));
        assertEquals(Arrays.asList(3, 2), new ArrayList<>(handle.values.values()));

        saved.putIntegerArrayList("values", new ArrayList<>(Arrays.asList(1)));
        // Three keys with one value is a size mismatch and throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> SystemCompat.restoreStateBundle(saved, null));
    }

    // --- Window and insets ---

    @Test
    public void foldingFeatureBoundsRulesAndValueEquality() {
        FeatureEnum fold = new FeatureEnum("FOLD", 3);
        FeatureEnum flat = new FeatureEnum("FLAT", 3);
        // Both accepted bounds start at a left or top of 0 and have a non-zero extent.
        FoldingFeature feature = new FoldingFeature(new Bounds(0, 0, 0, 10), fold, flat);
        new FoldingFeature(new Bounds(5, 0, 10, 10), fold, flat);
        IllegalArgumentException empty = assertThrows(IllegalArgumentException.class,
                () -> new FoldingFeature(new Bounds(3, 3, 3, 3), fold, flat));
        assertEquals("Bounds must be non zero", empty.getMessage());
        // This bounds has neither left nor top at 0, so it is rejected even though its area is
        // non-zero.
        assertThrows(IllegalArgumentException.class, () -> new FoldingFeature(new Bounds(5, 3, 10, 10), fold, flat));

        FoldingFeature same = new FoldingFeature(new Bounds(0, 0, 0, 10), fold, flat);
        assertEquals(feature, same);
        assertEquals(feature.hashCode(), same.hashCode());
        // A separately built state with the same name and value makes the features unequal, so the
        // state is not matched by name and value alone.
        assertNotEquals(feature, new FoldingFeature(new Bounds(0, 0, 0, 10), fold, new FeatureEnum("FLAT", 3)));
        assertEquals("FoldingFeature { Bounds { [0,0,0,10] }, type=FOLD, state=FLAT }", feature.toString());
    }

    @Test
    public void insetsBuildersTakeSystemInsetsAndSeeds() {
        WindowInsetsBuilderImpl29 builder = new WindowInsetsBuilderImpl29();
        // System insets are given in left, top, right, bottom order, as the Insets.of check shows.
        builder.setSystemInsets(new InsetsCompat(1, 2, 3, 4));
        WindowInsetsCompat built = builder.build();
        assertEquals(Insets.of(1, 2, 3, 4), built.toWindowInsets().getSystemWindowInsets());
        // A builder started from scratch leaves the root insets unset.
        assertNull(built.impl.rootInsets);

        WindowInsets seed = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(5, 6, 7, 8)).build();
        // A seeded builder keeps the seed's system insets, and a null seed gives Insets.NONE.
        assertEquals(Insets.of(5, 6, 7, 8),
                new WindowInsetsBuilder(new WindowInsetsCompat(seed)).build().toWindowInsets().getSystemWindowInsets());
        assertEquals(Insets.NONE,
                new WindowInsetsBuilder(new WindowInsetsCompat(null)).build().toWindowInsets().getSystemWindowInsets());
    }

    @Test
    public void createForOrientationServesBothModes() {
        LayoutHost host = new LayoutHost();
        InputFilter[] filters = {new InputFilter.AllCaps()};
        // Modes 0 and 1 both yield a SystemCompatImpl on the same host, and applyFilters hands
        // back the very array it was given.
        for (int mode = 0; mode < 2; mode++) {
            SystemCompatImpl impl = (SystemCompatImpl) SystemCompat.createForOrientation(host, mode);
            assertSame(host, impl.host);
            assertSame(filters, impl.applyFilters(filters));
        }
        // Any mode other than 0 or 1 throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SystemCompat.createForOrientation(host, 2));
    }

    // --- Colour ---

    @Test
    public void defaultViewingConditionsAreTheStandardOnes() {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        // Mid-grey background (L* 50, Y 18.42) under D65 with the CAM16 matrix.
        assertEquals(0.1842, vc.backgroundRatio, 1e-4);
        // z = 1.48 + sqrt(0.1842) = 1.48 + 0.4292 = 1.9092.
        assertEquals(1.9092, vc.z, 1e-3);
        // nbb = 0.725 * (1 / 0.1842)^0.2 = 0.725 * 1.4027 = 1.0169, and ncb takes the same value.
        assertEquals(1.0169, vc.nbb, 1e-3);
        assertEquals(vc.nbb, vc.ncb, 0);
        assertEquals(0.3885, vc.fl, 1e-3);
        // flRoot is stored as the fourth root of fl.
        assertEquals(Math.pow(vc.fl, 0.25), vc.flRoot, 1e-6);
        assertEquals(29.981, vc.aw, 1e-2);
        // Per-channel adaptation factors for red, green and blue.
        assertEquals(1.0212, vc.rgbD[0], 1e-3);
        assertEquals(0.9863, vc.rgbD[1], 1e-3);
        assertEquals(0.9340, vc.rgbD[2], 1e-3);
    }

    // --- Web ---

    @Test
    public void webFeaturesFollowTheirKindsAndTheProvider() {
        // The static factory is swapped below, so it is saved here and restored in finally for the
        // other tests.
        WebViewFactoryHolder saved = WebViewFactoryHolder.FACTORY;
        try {
            // With the default factory these two features report as supported and MULTI_PROCESS
            // does not.
            assertTrue(SystemCompat.hasSystemFeature("VISUAL_STATE_CALLBACK"));
            assertTrue(SystemCompat.hasSystemFeature("ALGORITHMIC_DARKENING"));
            assertFalse(SystemCompat.hasSystemFeature("MULTI_PROCESS"));
            // MULTI_PROCESS is supported once it is listed together with "STATICS" and the flag is
            // true.
            WebViewFactoryHolder.FACTORY = new WebViewFactoryHolder(new String[] {"MULTI_PROCESS", "STATICS"}, true);
            assertTrue(SystemCompat.hasSystemFeature("MULTI_PROCESS"));
            WebViewFactoryHolder.FACTORY = new WebViewFactoryHolder(new String[] {"MULTI_PROCESS", "STATICS"}, false);
            // With the flag false, the same listing reports the feature as unsupported.
            assertFalse(new MultiProcessFeature(2, "MULTI_PROCESS", "MULTI_PROCESS").isSupported());
            // Without the statics the check throws rather than answering.
            WebViewFactoryHolder.FACTORY = new WebViewFactoryHolder(new String[] {"MULTI_PROCESS"}, true);
            assertThrows(UnsupportedOperationException.class, () -> SystemCompat.hasSystemFeature("MULTI_PROCESS"));
            // An unknown feature name also throws rather than returning false.
            assertThrows(UnsupportedOperationException.class, () -> SystemCompat.hasSystemFeature("NO_SUCH_FEATURE"));
        } finally {
            WebViewFactoryHolder.FACTORY = saved;
        }
    }

    @Test
    public void contextFeaturesAskTheInstalledWebViewPackage() {
        Application app = RuntimeEnvironment.getApplication();
        String name = "STARTUP_FEATURE_SET_DATA_DIRECTORY_SUFFIX";
        PackageInfo webView = new PackageInfo();
        webView.packageName = "web.view.provider";
        webView.applicationInfo = new ApplicationInfo();
        webView.applicationInfo.packageName = webView.packageName;
        webView.applicationInfo.metaData = new Bundle();
        webView.applicationInfo.metaData.putBoolean(name, true);
        // Installs a WebView provider package whose metadata turns on the startup feature.
        shadowOf(app.getPackageManager()).installPackage(webView);
        ShadowWebView.setCurrentWebViewPackage(null);
        // With no current WebView package, the installed metadata is ignored and the answer is
        // false.
        assertFalse(SystemCompat.hasFeature(app, name));
        ShadowWebView.setCurrentWebViewPackage(webView);
        assertTrue(SystemCompat.hasFeature(app, name));
        // An unknown feature name throws instead of answering false.
        assertThrows(UnsupportedOperationException.class, () -> SystemCompat.hasFeature(app, "NO_SUCH_FEATURE"));
    }

    @Test
    public void pathHandlerEntryPathsMustStartAndEndWithSlash() {
        assertEquals("/assets/", new PathHandlerEntry("example.org", "/assets/", true, null).path);
        assertEquals("/", new PathHandlerEntry("example.org", "/", false, null).path);
        // A path that is empty or lacks a leading slash fails on the leading-slash check first.
        for (String bad : new String[] {"assets/", ""}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> new PathHandlerEntry("example.org", bad, true, null));
            assertEquals("Path should start with a slash '/'.", e.getMessage());
        }
        // A path that starts with a slash but does not end with one fails on the trailing-slash
        // rule.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new PathHandlerEntry("example.org", "/assets", true, null));
        assertEquals("Path should end with a slash '/'", e.getMessage());
    }
}
