/*
 * Robolectric tests for the video player. open launches the game, asks LCSalem.introVideo for a
 * subtitle file and builds VideoPlayer from the intent the game started, then waits on the main
 * looper until a video path is set. Subtitles are checked by seeking and calling the player's
 * check method directly rather than through its timer.
 */
package com.jalvelix.salem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest
{
    private VideoPlayer player;
    private VideoView view;
    private ShadowVideoView video;
    private TextView subtitle;

    @After
    public void stopTimer()
    {
        // Stops the player's timer so it does not run past the test; player stays null if a test
        // failed before open built it.
        if (player != null && player.checkTextTimer != null)
        {
            player.checkTextTimer.cancel();
        }
    }

    /** Starts the game, then opens a video as the native game does, and waits until it plays. */
    private void open(String name) throws Exception
    {
        LCSalem game = (LCSalem) Game.launcher().setup().get();
        LCSalem.introVideo(name);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        player = Robolectric.buildActivity(VideoPlayer.class, started).setup().get();
        view = player.findViewById(R.id.videoView1);
        video = shadowOf(view);
        subtitle = player.findViewById(R.id.subtitle);
        idleUntil(() -> video.getVideoPath() != null, 5000);
        // The shadow has no media to measure, so the length is set by hand to 20000 ms for the
        // player's position checks.
        video.setDuration(20000);
    }

    /** Lets the background copy and the timer's posts reach the main looper, for up to the given ms. */
    private static void idleUntil(BooleanSupplier done, int millis) throws InterruptedException
    {
        // Runs up to millis / 10 rounds of a 10 ms sleep and a looper idle, so 5000 gives at most
        // 500 rounds; the loop stops as soon as done holds.
        for (int i = 0; i < millis / 10 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String subtitleAt(int position, Runnable check)
    {
        view.seekTo(position);
        check.run();
        return subtitle.getText().toString();
    }

    @Test
    public void introCopiesIntroVideoShowsSubtitlesEarlyAndReplays() throws Exception
    {
        Game.writeExpansionFile();
        open("intro.xml");

        assertArrayEquals(Game.INTRO, Files.readAllBytes(Path.of(video.getVideoPath())));
        assertTrue(view.isPlaying());
        assertEquals("The village lies quiet under the snow.", subtitleAt(0, player::checkText));
        assertEquals("", subtitleAt(2500, player::checkText));
        assertEquals("A stranger arrives at the meeting house.", subtitleAt(4500, player::checkText));

        player.findViewById(R.id.Replay).performClick();
        assertEquals("", subtitle.getText().toString());
        assertEquals(0, view.getCurrentPosition());
    }

    @Test
    public void endingCopiesLastVideoShowsAndClearsSubtitlesAndSkips() throws Exception
    {
        Game.writeExpansionFile();
        open("last.xml");

        assertArrayEquals(Game.LAST, Files.readAllBytes(Path.of(video.getVideoPath())));
        // The ending uses swfCompleteCheck; by these asserts its line holds from 1500 through 4900
        // ms and is gone by 5100 ms.
        assertEquals("", subtitleAt(500, player::swfCompleteCheck));
        assertEquals("The bells ring once more.", subtitleAt(1500, player::swfCompleteCheck));
        assertEquals("The bells ring once more.", subtitleAt(4900, player::swfCompleteCheck));
        assertEquals("", subtitleAt(5100, player::swfCompleteCheck));
        assertEquals("Morning comes to the village.", subtitleAt(6900, player::swfCompleteCheck));

        // Set by hand so the test can see Skip clear it.
        LCSalem.toCallGooglePlay = true;
        player.findViewById(R.id.Skip).performClick();
        assertTrue(player.isFinishing());
        assertFalse(view.isPlaying());
        assertFalse(LCSalem.toCallGooglePlay);
        // Closing, by Skip here or by the stalled video in the next test, must log exactly one
        // message under the tag game.
        assertEquals(1, ShadowLog.getLogsForTag("game").size());
    }

    @Test
    public void videoThatStopsPlayingClosesOnTheNextTick() throws Exception
    {
        Game.writeExpansionFile();
        open("intro.xml");
        // Pausing at 3000 of 20000 ms stops the video short of its end; the player's timer must
        // notice on a later tick and finish within 3 s.
        view.seekTo(3000);
        view.pause();
        idleUntil(player::isFinishing, 3000);
        assertTrue(player.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("game").size());
    }

    @Test
    public void withoutExpansionFileThePlayerComesUpWithNothingCopied() throws Exception
    {
        Game.expansionFile().delete();
        open("intro.xml");

        // Without the file the path is set to an empty string rather than left null, which is what
        // lets open's wait end.
        assertEquals("", video.getVideoPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.Skip).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.Replay).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
    }
}
