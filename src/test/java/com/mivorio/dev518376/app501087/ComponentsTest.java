/*
 * Robolectric tests of separate app components. They cover the app's Glide decode format,
 * ColorFilterTarget's sizing, filtering and lifecycle, and ClearingTarget's request storage and
 * size refusal. They also cover PositionalPool's slot mapping and growth, FlagUtils' bit test, and
 * the audio receiver's handling of a paused state.
 */
package com.mivorio.dev518376.app501087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A still GlideDrawable of the given size that tells what was done to it. */
    static final class Still extends GlideDrawable {
        /**
         * Reported as both intrinsic width and height, so this drawable is always square.
         */
        final int size;
        /**
         * running follows start and stop, and filter keeps the last color filter, so tests can see
         * what a target did to the drawable.
         */
        boolean running;
        ColorFilter filter;

        Still(int size) {
            this.size = size;
        }

        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public int getIntrinsicWidth() { return size; }
        @Override public int getIntrinsicHeight() { return size; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    @Test
    public void glideBuiltForTheAppDecodesArgb8888() throws Exception {
        // getDecodeFormat is not public, so it is called through reflection; Glide.get(app) builds
        // the instance from the app's configuration.
        Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(Glide.get(app)));
    }

    @Test
    public void colorFilterTargetFiltersSquaresAndRunsTheDrawable() {
        ImageView square = new ImageView(app);
        // The view is 100 by 100 while the still is 50, so the assertion below shows that what the
        // view displays reports the view's width, not the still's.
        square.layout(0, 0, 100, 100);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorFilterTarget target = new ColorFilterTarget(square, grey);
        Still still = new Still(50);
        target.onResourceReady(still, null);
        assertEquals(100, square.getDrawable().getIntrinsicWidth());
        assertNotNull(still.filter);
        assertTrue(still.running);
        // onStop and onStart pass through to the drawable's stop and start.
        target.onStop();
        assertFalse(still.running);
        target.onStart();
        assertTrue(still.running);

        ColorFilter before = still.filter;
        target.setColorMatrix(new ColorMatrix());
        // Each new matrix gives the shown drawable a new filter object.
        assertNotSame(before, still.filter);
        Still placeholder = new Still(10);
        target.setDrawable(placeholder);
        assertSame(placeholder, square.getDrawable());
        // A drawable set later, such as a placeholder, also gets the current filter.
        assertNotNull(placeholder.filter);
        // A null matrix leaves the filter in place.
        target.setColorMatrix(null);
        assertNotNull(still.filter);

        ImageView wide = new ImageView(app);
        // A 200 by 100 view is not square; with no matrix either, the drawable goes in as given
        // and unfiltered.
        wide.layout(0, 0, 200, 100);
        Still plain = new Still(50);
        new ColorFilterTarget(wide, null).onResourceReady(plain, null);
        assertSame(plain, wide.getDrawable());
        assertNull(plain.filter);
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolderAndRefusesSizing() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        // A dynamic proxy implements Request, with every method returning null; only its identity
        // is compared.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(),
                new Class<?>[]{Request.class}, (proxy, method, args) -> null);
        target.setRequest(request);
        assertSame(request, holder.getRequest());
        holder.setRequest(null);
        // Clearing the holder also clears the target's answer, so the target keeps no copy of its
        // own.
        assertNull(target.getRequest());

        int[] size = new int[2];
        try {
            // The callback runs with Integer.MIN_VALUE for both sides before getSize throws, so
            // the catch block finds them recorded.
            target.getSize((width, height) -> {
                size[0] = width;
                size[1] = height;
            });
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(Integer.MIN_VALUE, size[0]);
            assertEquals(Integer.MIN_VALUE, size[1]);
        }
    }

    /**
     * Records each element passed to releaseElement, in order, and creates empty StringBuilders on
     * demand.
     */
    static final class Pool extends PositionalPool<StringBuilder> {
        final List<StringBuilder> released = new ArrayList<>();

        Pool(int blockSize, int maxSize) {
            super(blockSize, maxSize);
        }

        @Override protected void releaseElement(StringBuilder old) { released.add(old); }
        @Override protected StringBuilder[] newArray(int length) { return new StringBuilder[length]; }
        @Override protected StringBuilder createElement() { return new StringBuilder(); }
    }

    @Test
    public void positionalPoolGetsDirectSlotsAndGrows() {
        Pool pool = new Pool(4, 8);
        // Elements are created lazily; get returns the same element for a position until something
        // displaces it.
        pool.ensureCapacity(3, 3);
        StringBuilder element = pool.get(2);
        assertNotNull(element);
        assertSame(element, pool.get(2));
        pool.ensureCapacity(5, 5);
        // Growth keeps existing elements in place, and nothing is released when no positions
        // collide.
        assertSame(element, pool.get(2));
        assertNotNull(pool.get(7));
        assertTrue(pool.released.isEmpty());
    }

    @Test
    public void positionalPoolWrapsPositionsReleasingTheDisplacedAndGrows() {
        Pool pool = new Pool(4, 2);
        pool.ensureCapacity(2, 10);
        StringBuilder first = pool.get(1);
        // Position 5 lands in the slot of position 1. The element there is passed to
        // releaseElement and then returned for position 5.
        assertSame(first, pool.get(5));
        assertEquals(Arrays.asList(first), pool.released);

        // Growing to 8 slots moves position 5 to slot 5, where it stays without a release.
        pool.ensureCapacity(6, 10);
        assertSame(first, pool.get(5));
        // Position 1 now has its own slot, so it gets a fresh element without another release.
        assertNotSame(first, pool.get(1));
        assertEquals(1, pool.released.size());

        // Six slots grow to eight: positions 1 and 9 both go to slot 1, and the second is released.
        pool = new Pool(4, 2);
        pool.ensureCapacity(6, 10);
        // Before the growth, positions 1 and 9 sit in different slots, so each gets its own
        // element.
        StringBuilder one = pool.get(1);
        StringBuilder nine = pool.get(9);
        pool.ensureCapacity(7, 10);
        assertEquals(Arrays.asList(nine), pool.released);
        assertSame(one, pool.get(1));
    }

    @Test
    public void flagIsTheBitOfEight() {
        // In binary, 9 is 1001 and 8 is 1000, both with the 8 bit set; 7 is 0111, without it.
        assertTrue(FlagUtils.isFlagSet(9));
        assertTrue(FlagUtils.isFlagSet(8));
        assertFalse(FlagUtils.isFlagSet(7));
    }

    @Test
    public void audioReceiverKeepsItsItemWhenNoneIsAwaited() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app);
        // The filter's action and the broadcast's action are the same string, so this receiver
        // gets the broadcast.
        manager.registerReceiver(new InterstitialHelperBase.AudioServiceReceiver(), new IntentFilter(""));
        AudioItem kept = new AudioItem();
        // The static fields are set directly: an item is pending and none is awaited.
        InterstitialHelperBase.pendingAudioItem = kept;
        InterstitialHelperBase.awaitingAudioItem = false;
        manager.sendBroadcast(new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(kept, InterstitialHelperBase.pendingAudioItem);
    }
}
