package com.brabelor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.brabelor.ContentServer;
import com.brabelor.dm.DownloadManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The download and image helpers of the helper package against the local content server. */
@RunWith(RobolectricTestRunner.class)
// real bitmaps, which refuse to compress once recycled
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	@Test
	public void fileMissingOnTheServerFailsQuietlyOnABackgroundThread() throws Exception {
		ExecutorService background = Executors.newSingleThreadExecutor();
		Future<Boolean> copied = background.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new DownloadHelper(context).CopyXmlFileFromServer("http://localhost:8089/rhymes/missing.xml");
			}
		});
		assertFalse(copied.get());
		background.shutdown();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageScaledDownIsSaved() throws Exception {
		ImageView view = new ImageView(context);
		PicassoHelper helper = new PicassoHelper(context, view, "http://localhost:8089/rhymes/thumbs/humpty_dumpty.png");
		final boolean[] loaded = new boolean[1];
		helper.setStatusListener(new PicassoHelper.StatusListener() {
			@Override
			public void onSuccess(ImageView vwImage) {
				loaded[0] = true;
			}

			@Override
			public void onError(ImageView vwImage) {
			}
		});
		// a target of 24 px, half the thumbnail's 48
		helper.apply(context.getResources().getDisplayMetrics().widthPixels - 24);
		DownloadManagerTest.waitFor("the image", () -> loaded[0]);
		assertEquals(24, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		helper.saveImageToSDCard();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "test.jpg").length() > 0);
	}
}
