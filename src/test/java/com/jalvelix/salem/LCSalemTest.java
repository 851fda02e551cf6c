package com.jalvelix.salem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvelix.util.GooglePlayServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LCSalemTest
{
    @Test
    public void launcherIntentStartsTheGame() throws Exception
    {
        LCSalem game = (LCSalem) Game.launcher().setup().get();

        assertTrue(game.isResumed());
        assertSame(game, LCSalem.instance);
        assertNotNull(game._localInterface);
        assertSame(game, GooglePlayServices._gameActivity);
    }
}
