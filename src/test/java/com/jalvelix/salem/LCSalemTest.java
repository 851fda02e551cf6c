/*
 * Robolectric tests that start LCSalem through the launcher intent and check its setup, lifecycle
 * logs, border view and Google Play sign-in flow. They rely on the GoogleApiClient stub, whose
 * connect() fails with a sign-in resolution unless setSignedIn(true) was called, and on ShadowLog
 * for what the game logs.
 */
package com.jalvelix.salem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvelix.util.GooglePlayServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LCSalemTest
{
    @After
    public void signOut()
    {
        // The stub keeps signedIn in a static field that outlives the activity, so without this
        // reset a signed-in test would leak into later ones.
        GoogleApiClient.setSignedIn(false);
    }

    private static List<String> logs(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void launcherIntentStartsTheGame() throws Exception
    {
        LCSalem game = (LCSalem) Game.launcher().setup().get();

        assertTrue(game.isResumed());
        assertSame(game, LCSalem.instance);
        assertNotNull(game._localInterface);
        assertSame(game, GooglePlayServices._gameActivity);
    }

    @Test
    public void lifecycleIsLoggedAndPlayStartsOnFirstStartOnly() throws Exception
    {
        GoogleApiClient.setSignedIn(true);
        ActivityController<? extends Activity> controller = Game.launcher().setup();
        // restart() gives a second start and resume, yet the tag result must hold a single
        // connected message.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        assertEquals(List.of("On Start", "On Resume", "On Pause", "On Stop", "On Start", "On Resume", "On Pause",
                "On Stop", "On Destory"), logs(LCSalem.class.getName()));
        assertEquals(List.of("on connected : null"), logs("result"));
    }

    @Test
    public void borderFramePaintsLeftFrameOverTheGameView() throws Exception
    {
        LCSalem game = (LCSalem) Game.launcher().setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());

        // At this size the asserted pixels mark a left frame 16 columns wide: (0,0) and (15,63)
        // have the frame colour, and (16,0) is transparent.
        Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        content.getChildAt(1).draw(new Canvas(screen));
        assertTrue(content.getChildAt(1) instanceof BorderView);
        assertEquals(Color.rgb(120, 70, 30), screen.getPixel(0, 0));
        assertEquals(Color.rgb(120, 70, 30), screen.getPixel(15, 63));
        assertEquals(Color.TRANSPARENT, screen.getPixel(16, 0));
    }

    @Test
    public void signInResolutionLaunchesOnceAndOkAnswerConnects() throws Exception
    {
        LCSalem game = (LCSalem) Game.launcher().setup().get();
        // While signed out, connect fails and the game launches the resolution with request code
        // 0, the RC_SIGN_IN value that Interface checks.
        IntentSenderRequest first = shadowOf(game).getLastIntentSenderRequest();
        assertEquals(0, first.requestCode);

        game.onActivityResult(0, Activity.RESULT_OK, null);
        // An OK answer while still signed out must not launch the resolution a second time.
        assertSame(first, shadowOf(game).getLastIntentSenderRequest());

        GoogleApiClient.setSignedIn(true);
        game.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), logs("result"));
        game.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(List.of("on connected : null"), logs("result"));
    }

    @Test
    public void failureAfterSendIntentExceptionLaunchesAgain() throws Exception
    {
        ActivityController<? extends Activity> controller = Game.launcher().create();
        // The shadow must throw before start(), since the first connect and its launch happen
        // during start.
        shadowOf(controller.get()).setThrowIntentSenderException(true);
        controller.start();
        assertNull(shadowOf(controller.get()).getLastIntentSenderRequest());

        shadowOf(controller.get()).setThrowIntentSenderException(false);
        ((LCSalem) controller.get()).onActivityResult(0, Activity.RESULT_OK, null);
        // After the failed send, an OK answer connects again, the stub fails again, and this time
        // the launch succeeds.
        assertEquals(0, shadowOf(controller.get()).getLastIntentSenderRequest().requestCode);
    }
}
