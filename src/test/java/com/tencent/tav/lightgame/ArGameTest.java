package com.tencent.tav.lightgame;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The AR games' Java side. Without the game library (not shipped here) creating a game is
 * refused instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArGameTest {

    @Test
    public void gamesWithoutTheLibraryAreRefused() {
        System.setProperty("java.vm.version", "2.1.0");
        assertNull(PaperMan.create("game", null, null, 720, 1280));
        new PaperMan(1L).initContour();
        assertNull(FenviFen.create("game", null, null, 720, 1280, null));
    }
}
